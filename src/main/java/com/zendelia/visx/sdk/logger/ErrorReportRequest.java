package com.zendelia.visx.sdk.logger;

/**
 * Format of an error report request, sent via POST:
 * {
 * 	"message": ...,
 * 	"eventTime": ...,
 * 	"serviceContext": {
 * 		"service": "VISX SDK",
 * 		"version": ...,
 * 		"resourceType": "global"
 *     },
 * 	"context": {
 * 		"reportLocation": {...}
 * 	}
 * }
 *
 * "message" :Description of the Error,
 * "eventTime" :Timestamp of the Occurrence,
 * "serviceContext":An object that defines the source of the error.[ JSON Object ]
 * "context":Data describing a specific error event, such as reportLocation {JSONObject}, which describes a function invocation in the processed program.
 */

public final class ErrorReportRequest {

}
