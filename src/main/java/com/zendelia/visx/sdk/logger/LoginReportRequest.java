package com.zendelia.visx.sdk.logger;

/**
 * Format of a log entry, sent via POST inside a JSON array:
 * {
 * "severity": "DEFAULT",
 * "message": "",
 * "timestamp": "",
 * "labels": {},
 * "sourceLocation": {
 * "function": ""
 * },
 * "resource": {
 * "type": ""
 * }
 * }
 */

public final class LoginReportRequest {


}
