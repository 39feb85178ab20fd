/*
 * Abstract widget helper type that adds no members to AbstractHelper.
 */
package app.widget;

import base.AbstractHelper;

public abstract class WidgetHelperBase extends AbstractHelper {
}
