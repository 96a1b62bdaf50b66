package net.lanvarel.nanoStream.settings;

import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

import net.lanvarel.nanoStream.streamer.Logging;
import net.lanvarel.nanoStream.util.INsxEventListener;

/**
 * Streamer configuration holder; setters store references with no checks.
 */
public class NsxSettings {

	//---------------------------------------------- variables

	boolean haveVideo = true;
	VideoSettings videoSettings;

	boolean haveAudio = true;
	AudioSettings audioSettings;

	/**
	 * Holds either a SurfaceHolder or a Surface, so its type is Object.
	 */
	Object previewSurface = null;
	String license = "";
	String streamUrl = "";
	String streamName = "";
	String authUser = "";
	String authPassword = "";
	INsxEventListener eventListener = null;
	/**
	 * Defaults to a disabled mode with the default bitrates, framerate and threshold.
	 */
	AdaptiveBitrateControlSettings abcSettings = new AdaptiveBitrateControlSettings(AdaptiveBitrateControlSettings.AdaptiveBitrateControlMode.DISABLED);
	Logging.LogSettings logSettings;

	/**
	 * sendRtmp is true and recordMp4 is false unless the full constructor is used.
	 */
	boolean sendRtmp;
	boolean recordMp4;
	String mp4Path;

	boolean verifySSLCert = false;
	List<String> certificates = new ArrayList<>();

	//---------------------------------------------- methods

	/**
	 * Creates a new instance with default values.
	 */
	public NsxSettings() {
		videoSettings = new VideoSettings();
		audioSettings = new AudioSettings();
		logSettings = new Logging.LogSettings();
		sendRtmp = true;
		recordMp4 = false;
		mp4Path = "";
		// The same SSL defaults as the field initializers, repeated in every constructor.
		verifySSLCert = false;
		certificates = new ArrayList<>();
	}

	/**
	 * Creates a new instance with given values.
	 */
	public NsxSettings(
			boolean haveVideo, VideoSettings videoSettings, boolean haveAudio, AudioSettings audioSettings,
			SurfaceHolder previewSurface, String license, String streamUrl, String streamName, String authUser, String authPassword,
			INsxEventListener eventListener, AdaptiveBitrateControlSettings abcSettings, Logging.LogSettings logSettings) {

		this.haveVideo = haveVideo;
		this.videoSettings = videoSettings;
		this.haveAudio = haveAudio;
		this.audioSettings = audioSettings;
		this.previewSurface = previewSurface;
		this.license = license;
		this.streamUrl = streamUrl;
		this.streamName = streamName;
		this.authUser = authUser;
		this.authPassword = authPassword;
		this.eventListener = eventListener;
		this.abcSettings = abcSettings;
		this.logSettings = logSettings;
		sendRtmp = true;
		recordMp4 = false;
		mp4Path = "";
		verifySSLCert = false;
		// Certificates always start empty, whatever the constructor, until setCertificates is
		// called.
		certificates = new ArrayList<>();
	}

	/**
	 * Creates a new instance with given values, including the rtmp and mp4 recording options.
	 */
	public NsxSettings(
			boolean haveVideo, VideoSettings videoSettings, boolean haveAudio, AudioSettings audioSettings,
			SurfaceHolder previewSurface, String license, String streamUrl, String streamName, String authUser, String authPassword,
			INsxEventListener eventListener, AdaptiveBitrateControlSettings abcSettings, Logging.LogSettings logSettings,
			boolean sendRtmp, boolean recordMp4, String mp4Path) {
		this.haveVideo = haveVideo;
		this.videoSettings = videoSettings;
		this.haveAudio = haveAudio;
		this.audioSettings = audioSettings;
		this.previewSurface = previewSurface;
		this.license = license;
		this.streamUrl = streamUrl;
		this.streamName = streamName;
		this.authUser = authUser;
		this.authPassword = authPassword;
		this.eventListener = eventListener;
		this.abcSettings = abcSettings;
		this.logSettings = logSettings;
		this.sendRtmp = sendRtmp;
		this.recordMp4 = recordMp4;
		this.mp4Path = mp4Path;
		verifySSLCert = false;
		certificates = new ArrayList<>();
	}

	/**
	 * Returns reference to settings used for adaptive bitrate control.
	 *
	 * @return ABC settings object
	 */
	public AdaptiveBitrateControlSettings getAbcSettings() {
		return abcSettings;
	}

	/**
	 * Returns reference to settings object which describes stream audio parameters.
	 *
	 * @return settings of audio stream
	 */
	public AudioSettings getAudioSettings() {
		return audioSettings;
	}

	/**
	 * Returns the stream password used for authentication.
	 *
	 * @return user password
	 */
	public String getAuthPassword() {
		return authPassword;
	}

	/**
	 * Returns the stream user name used for authentication.
	 *
	 * @return user name
	 */
	public String getAuthUser() {
		return authUser;
	}

	/**
	 * Returns the list of certificates used for ssl connections or empty if not set before.
	 *
	 * @return the list of certificates
	 * @see #setCertificates(List)
	 */
	public List<String> getCertificates()
	{
		return certificates;
	}

	/**
	 * Returns registered event listener.
	 *
	 * @return the registered nsx event listener
	 */
	public INsxEventListener getEventListener() {
		return eventListener;
	}

	/**
	 * Returns the previously set license or an empty String if none was set.
	 *
	 * @return license
	 */
	public String getLicense() {
		return license;
	}

	/**
	 * Returns configured log settings.
	 *
	 * @return the settings
	 */
	public Logging.LogSettings getLogSettings() {
		return logSettings;
	}

	/**
	 * Returns the path to the file where the Mp4 recording will be written.
	 *
	 * @return path to file
	 */
	public String getMp4Path() {
		return mp4Path;
	}

	/**
	 * Returns the registered SurfaceHolder.
	 *
	 * @return previously set SurfaceHolder or null if not configured or a Surface object was configured previously
	 */
	public SurfaceHolder getPreviewHolder()
	{
		// Returns null when a Surface, rather than a SurfaceHolder, was stored.
		if(previewSurface instanceof SurfaceHolder) {
			return (SurfaceHolder) previewSurface;
		}
		return null;
	}

	/**
	 * Returns the registered surface.
	 *
	 * @return SurfaceHolder or Surface object registered before.
	 */
	public Object getPreviewSurface() {
		return previewSurface;
	}

	/**
	 * Returns the publishing stream name.
	 *
	 * @return name of the stream
	 */
	public String getStreamName() {
		return streamName;
	}

	/**
	 * @return RTMP URL
	 */
	public String getStreamUrl()
	{
		return streamUrl;
	}

	/**
	 * Returns reference to settings object which describes stream video parameters.
	 *
	 * @return VideoSettings
	 */
	public VideoSettings getVideoSettings() {
		return videoSettings;
	}

	/**
	 * @return whether audio is enabled
	 */
	public boolean isHaveAudio() {
		return haveAudio;
	}

	/**
	 * @return whether video is enabled
	 */
	public boolean isHaveVideo() {
		return haveVideo;
	}

	/**
	 * @return whether to record mp4
	 */
	public boolean isRecordMp4() {
		return recordMp4;
	}

	/**
	 * @return whether to send rtmp
	 */
	public boolean isSendRtmp() {
		return sendRtmp;
	}

	/**
	 * Sets the adaptive bitrate control settings.
	 *
	 * @param abcSettings define the setup of the abc settings object.
	 */
	public void setAbcSettings(AdaptiveBitrateControlSettings abcSettings) {
		this.abcSettings = abcSettings;
	}

	/**
	 * Sets the audio settings.
	 *
	 * @param audioSettings define the setup of the audio object.
	 */
	public void setAudioSettings(AudioSettings audioSettings) {
		this.audioSettings = audioSettings;
	}

	/**
	 * Sets the stream password used for authentication.
	 *
	 * @param authPassword password for authentication
	 */
	public void setAuthPassword(String authPassword) {
		this.authPassword = authPassword;
	}

	/**
	 * Sets the stream user name used for authentication.
	 *
	 * @param authUser user name for authentication
	 */
	public void setAuthUser(String authUser) {
		this.authUser = authUser;
	}

	/**
	 * Sets a list of certificates or public key pin codes.
	 *
	 * @param certificates list of codes or certificates
	 */
	public void setCertificates(List<String> certificates) {
		// Replaces the list reference outright, unlike PlayerSettings, which appends. A null value
		// here makes getCertificates return null.
		this.certificates = certificates;
	}

	/**
	 * Sets a custom event listener for the notification system.
	 *
	 * @param eventListener reference to event listener
	 */
	public void setEventListener(INsxEventListener eventListener) {
		this.eventListener = eventListener;
	}

	/**
	 * Enables or disables the audio stream completely.
	 *
	 * @param enable
	 */
	public void setHaveAudio(boolean enable) {
		this.haveAudio = enable;
	}

	/**
	 * Enables or disables the video stream.
	 *
	 * @param haveVideo
	 */
	public void setHaveVideo(boolean haveVideo) {
		this.haveVideo = haveVideo;
	}

	/**
	 * Sets the license.
	 *
	 * @param licenseValue license
	 */
	public void setLicense(String licenseValue) {
		this.license = licenseValue;
	}

	/**
	 * @param logSettings log settings to use
	 */
	public void setLogSettings(Logging.LogSettings logSettings) {
		this.logSettings = logSettings;
	}

	/**
	 * @param path path of the mp4 recording
	 */
	public void setMp4Path(String path) {
		mp4Path = path;
	}

	/**
	 * Sets a SurfaceHolder which will be stored as the preview surface.
	 * For retrieving the holder subsequently the method getPreviewHolder must be used.
	 *
	 * @param holder
	 */
	@Deprecated
	public void setPreviewHolder(SurfaceHolder holder) {
		// The cast picks the Object overload, so getPreviewSurface and getPreviewHolder both
		// return this holder.
		setPreviewSurface((Object) holder);
	}

	/**
	 * @param surface SurfaceHolder or Surface object
	 */
	public void setPreviewSurface(Object surface) {
		previewSurface = surface;
	}

	/**
	 * @param record whether to record mp4
	 */
	public void setRecordMp4(boolean record) {
		recordMp4 = record;
	}

	/**
	 * @param rtmp whether to send rtmp
	 */
	public void setSendRtmp(boolean rtmp) {
		sendRtmp = rtmp;
	}

	/**
	 * Sets the stream name.
	 *
	 * @param streamName
	 */
	public void setStreamName(String streamName) {
		this.streamName = streamName;
	}

	/**
	 * @param url RTMP URL
	 */
	public void setStreamUrl(String url) {
		streamUrl = url;
	}

	/**
	 * Sets the video settings.
	 *
	 * @param videoSettings define the setup of the video object.
	 */
	public void setVideoSettings(VideoSettings videoSettings) {
		this.videoSettings = videoSettings;
	}

	/**
	 * Checks if the certfile will be checked on connect.
	 *
	 * @return true if certificate should be checked
	 */
	public boolean verifySSLCert() {
		return verifySSLCert;
	}

	/**
	 * Sets if certfile is checked on connect.
	 *
	 * @param verify
	 */
	public void verifySSLCert(boolean verify) {
		verifySSLCert = verify;
	}
}
