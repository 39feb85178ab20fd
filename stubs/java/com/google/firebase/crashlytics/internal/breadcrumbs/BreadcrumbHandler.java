// Stand-in for Firebase Crashlytics' BreadcrumbHandler (firebase-crashlytics, not on Maven Central).
package com.google.firebase.crashlytics.internal.breadcrumbs;

public interface BreadcrumbHandler {
    void handleBreadcrumb(String breadcrumb);
}
