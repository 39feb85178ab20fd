/*
 * Immutable options value carrying an optional API name, built through Builder and exported as a
 * Bundle. Equality and hash code both depend on apiName alone, so two instances are equal exactly
 * when their names match, including when both names are null.
 */
package app.connection;

import android.os.Bundle;

public class ApiOptions implements com.google.android.gms.common.api.a_2.d_2.a_3, com.google.android.gms.common.api.a_2.d_2
{
    public static final ApiOptions defaultOptions;
    private final String apiName;
	
    static {
        // Built once at class load from an untouched Builder, so its apiName is the default of
        // Builder.name, which is null.
        defaultOptions = builder().build();
    }
	
    ApiOptions(final String apiName, final ClientOptions clientOptions) {
        this.apiName = apiName;
    }
	
    public static Builder builder() {
        return new Builder(null);
    }

    public final Bundle toBundle() {
        final Bundle bundle = new Bundle();
        final String apiName = this.apiName;
        // A null name leaves the bundle empty rather than storing an "api" entry.
        if (apiName != null) {
            bundle.putString("api", apiName);
        }
        return bundle;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ApiOptions)) {
            return false;
        }
        final ApiOptions apiOptions = (ApiOptions)o;
        return ObjectUtils.equal(this.apiName, apiOptions.apiName);
    }

    @Override
    public final int hashCode() {
        return ObjectUtils.hashAll(this.apiName);
    }

    public static class Builder
    {
        Builder(final BuilderToken token) {
            super();
        }

        public ApiOptions build() {
            return new ApiOptions(this.name, null);
        }
		
        private String name;
	}

}
