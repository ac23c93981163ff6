package app.config;

import environment.AppEnvironment;

public abstract class AppConfig {
	public static final AppEnvironment environment;
	public static final String apiBaseUrl;
	public static final String uploadBaseUrl;

	static {
		// Fixed at class load: every reader sees PROD and these two URLs, unless the system property
		// coolplanet.server (e.g. http://127.0.0.1:8080/, the stub server of stubs/server) points both at a server.
		environment = AppEnvironment.PROD;
		String server = System.getProperty("coolplanet.server");
		apiBaseUrl = server == null ? "https://api.example/" : server + "api/";
		uploadBaseUrl = server == null ? "https://uploads.example/" : server + "uploads/";
	}
}
