package zalviria.com;

/**
 * Both flags start false; each setter can only turn its flag on and returns this, so calls can be
 * chained.
 */
public class ConfigurationBuilder {

	public boolean useLogs;
	public boolean useAsynctaskWithThreadPool;

	static public ConfigurationBuilder defaultBuild() {
		ConfigurationBuilder me = new ConfigurationBuilder();
		me.useLogs = false;
		me.useAsynctaskWithThreadPool = false;
		return me;
	}


	public ConfigurationBuilder setUseAsyncTaskThreadPool() {
		this.useAsynctaskWithThreadPool= true;
		return this;
	}
	public ConfigurationBuilder setUseLogs() {
		this.useLogs= true;
		return this;
	}

}
