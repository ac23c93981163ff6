package app.config;

import environment.AppEnvironment;

public abstract class AppConfig {
	public static final AppEnvironment environment;
	public static final String apiBaseUrl;
	public static final String uploadBaseUrl;

	static {
		// Fixed at class load: every reader sees PROD and these two URLs.
		environment = AppEnvironment.PROD;
		apiBaseUrl = "https://api.example/";
		uploadBaseUrl = "https://uploads.example/";
	}
}
