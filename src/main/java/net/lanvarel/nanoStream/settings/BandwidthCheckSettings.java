package net.lanvarel.nanoStream.settings;

import net.lanvarel.nanoStream.streamer.Logging;

/**
 * This class describes the bandwidth check settings:
 *   streamID
 *   rtmpUrl
 *   prerollSec
 *   runTimeSec
 *   maxBitrate
 *   logLevel
 */
public class BandwidthCheckSettings {

	/**
	 * Defaults of a 1 s preroll, a 5 s run and a 3000000 bit/s ceiling. The setters store values
	 * without any range checks.
	 */
	private int prerollSec = 1;
	private int runTimeSec = 5;
	private int maxBitrate = 3000000;
	private String rtmpUrl = "";
	private String streamId = "";
	private Logging.LogLevel logLevel = Logging.LogLevel.INFO;
	/**
	 * An int flag: 0 means disabled and any other value means enabled.
	 */
	private int logEnabled = 1;
	private String authUser = "";
	private String authPass = "";

	public BandwidthCheckSettings() {
	}

	/**
	 * Returns the login password for rtmp authentication.
	 *
	 * @return password
	 */
	public String getAuthPass() {
		return authPass;
	}

	/**
	 * Returns the login username for rtmp authentication.
	 *
	 * @return username
	 */
	public String getAuthUser() {
		return authUser;
	}

	/**
	 * Returns the current log level of the log output
	 *
	 * @return current log level
	 */
	public Logging.LogLevel getLogLevel() {
		return logLevel;
	}

	public int getMaxBitrate() {
		return maxBitrate;
	}

	public int getPrerollSeconds() {
		return prerollSec;
	}

	public String getRtmpUrl() {
		return rtmpUrl;
	}

	public int getRunTimeSeconds() {
		return runTimeSec;
	}

	public String getStreamId() {
		return streamId;
	}

	/**
	 * Returns whether the log mechanism is enabled.
	 *
	 * @return 0 if disabled; != 0 if enabled
	 */
	public int isLogEnabled()
	{
		return logEnabled;
	}

	/**
	 * Sets the authentication password string for the rtmp login.
	 *
	 * @param authPassword password for authentification
	 */
	public void setAuthPass(String authPassword) {
		this.authPass = authPassword;
	}

	/**
	 * Sets the authentication username string for the rtmp login.
	 *
	 * @param authUsername username for authentification
	 */
	public void setAuthUser(String authUsername) {
		this.authUser = authUsername;
	}

	/**
	 * Enable / disable the log mechanism.
	 *
	 * @param logEnabled 0 if disabled; != 0 if enabled
	 */
	public void setLogEnabled(int logEnabled) {
		this.logEnabled = logEnabled;
	}

	/**
	 * Sets the log level.
	 *
	 * @param logLevel to be used for log output filtering
	 */
	public void setLogLevel(Logging.LogLevel logLevel) {
		this.logLevel = logLevel;
	}

	public void setMaxBitrate(int maxBitrate) {
		this.maxBitrate = maxBitrate;
	}

	public void setPrerollSec(int prerollSec) {
		this.prerollSec = prerollSec;
	}

	public void setRtmpUrl(String rtmpUrl) {
		this.rtmpUrl = rtmpUrl;
	}

	public void setRunTimeSec(int runTimeSec) {
		this.runTimeSec = runTimeSec;
	}

	public void setStreamId(String streamId) {
		this.streamId = streamId;
	}

}
