// Stand-in for Firebase Crashlytics' BreadcrumbSource (firebase-crashlytics, not on Maven Central).
package com.google.firebase.crashlytics.internal.breadcrumbs;

public interface BreadcrumbSource {
    void registerBreadcrumbHandler(BreadcrumbHandler breadcrumbHandler);
}
