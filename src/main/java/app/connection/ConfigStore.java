/*
 * Process-wide holder for the current ServiceSettings, reached through a lazily created singleton.
 */
package app.connection;

public final class ConfigStore
{
    private static final ServiceSettings defaultConfig;
    private static ConfigStore instance;
    private ServiceSettings serviceSettings;
	
	
    static {
        // Fallback used when setSettings is given null: version 0, both flags false and both
        // counts 0.
        defaultConfig = new ServiceSettings(0, false, false, 0, 0);
        ConfigStore.instance = null;
    }

    private ConfigStore() {
    }

    public static synchronized ConfigStore getInstance() {
        if (ConfigStore.instance == null) {
            ConfigStore.instance = new ConfigStore();
        }
        return ConfigStore.instance;
    }

    public ServiceSettings getSettings() {
        return this.serviceSettings;
    }

    public final synchronized void setSettings(final ServiceSettings serviceSettings) {
        // Null always resets to defaultConfig, even over a stored value with a higher version.
        if (serviceSettings == null) {
            this.serviceSettings = ConfigStore.defaultConfig;
            return;
        }
        // Otherwise a new value replaces the stored one only if its version is strictly higher;
        // for example, stored version 3 accepts 4 but ignores 3 or 2.
        if (this.serviceSettings == null || this.serviceSettings.getVersion() < serviceSettings.getVersion()) {
            this.serviceSettings = serviceSettings;
        }
    }
}
