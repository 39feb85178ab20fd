/*
 * Single-method interface whose fetchServices takes a ServiceInfoList and returns a Task.
 */
package app.connection;

import tasks.Task;

public interface ServiceRequester
{
    Task fetchServices(ServiceInfoList p0);
}
