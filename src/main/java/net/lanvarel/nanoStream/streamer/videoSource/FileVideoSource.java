/*
 * Plays a media file from a Uri into the Surface made from the attached surface-texture sink, and
 * paces decoded video frames against wall-clock time. startVideoSource opens a MediaExtractor in
 * the shared extractor field and starts a PlayerThread. That thread picks the first track whose
 * mime contains "video/", configures a MediaCodec decoder on the outer surface field, and feeds it
 * compressed samples. A VideoRenderThread drains the decoder's output and renders each frame once
 * its presentation time has passed. When the file ends and loops remain, the player rewinds the
 * extractor, flushes the decoder under its monitor and shifts later timestamps by the last sample
 * time.
 */
package net.lanvarel.nanoStream.streamer.videoSource;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import net.lanvarel.nanoStream.streamer.Logging;
import net.lanvarel.nanoStream.streamer.util.Resolution;
import net.lanvarel.nanoStream.util.NsxException;
import net.lanvarel.nanoStream.util.NsxResults;

public class FileVideoSource
		implements INsxVideoSource, INsxVideoSource.ISurfaceTextureSource
{
	/**
	 * toString gives the mime prefix that createDecoder matches with contains, so a track mime
	 * such as "video/avc" matches VIDEO.
	 */
	private enum TrackType
	{
		VIDEO(0), AUDIO(1);
		
		private int kind;
		
		TrackType(int kind)
		{
			this.kind = kind;
		}

		public String toString()
		{
			switch(kind)
			{
			case 0: return "video/";
			case 1: return "audio/";
			default: return "unknown/";
			}
		}
	}
	
	private MediaFormat format = null;
	private Context context = null;
	private Surface surface;
	private Uri uri = null;
	private MediaExtractor extractor = null;
	private int width = 640;
	private int height = 480;
	private int frameRate = 30;
	private VideoFormat videoFormat = null;
	private PlayerThread playerThread = null;
	private ISurfaceTextureSink surfaceTextureSink = null;
	/**
	 * Handed to PlayerThread: 0 plays the file once, a positive value counts extra rewinds, and a
	 * negative value is never decremented, so it loops until stopped.
	 */
	private int loopCount = 0;
	
	
	public FileVideoSource(Context context, Uri uri, int loopCount)
	{
		playerThread = null;

		this.context = context;
		this.uri = uri;
		this.loopCount = loopCount;
	}

	public void release()
    {
    }

	@Override public List<Integer> getSupportedFramerates()
	{
		return null;
	}
	
	@Override public Resolution[] getSupportedResolutions()
	{
		return new Resolution[] {new Resolution(320, 240), new Resolution(640, 480), new Resolution(1280, 720), new Resolution(1920, 1080)};
	}

	@Override
	public VideoFormat getVideoFormat()
	{
		return videoFormat;
	}

	@Override
	public void removeSurfaceTextureSink()
	{
		surfaceTextureSink = null;
		if (surface != null)
			surface.release();
		surface = null;
	}

	/**
	 * The previous Surface is released before a new one wraps the sink's texture; a null sink
	 * fails at getSurfaceTexture. The surface must be set before the player thread selects its
	 * track, because createDecoder reads this field then.
	 */
	@Override
	public void setSurfaceTextureSink(ISurfaceTextureSink surfaceTextureSink)
	{
		this.surfaceTextureSink = surfaceTextureSink;
		if (this.surface != null)
			this.surface.release();
		this.surface = new Surface(surfaceTextureSink.getSurfaceTexture());
	}

	/**
	 * Shares the codec with PlayerThread and synchronizes on the codec object, so a loop rewind's
	 * flush never overlaps a dequeue or release here.
	 */
	private class VideoRenderThread extends Thread
	{
		private MediaCodec codec = null;
		private volatile boolean stopRequested = false;
		private volatile boolean endOfStreamRequested = false;
		/**
		 * Wall-clock milliseconds that presentation time 0 maps to.
		 */
		private long baseTimeMs = 0;
		private int lastPresentationMs = 0;
		/**
		 * Written by the player thread on each rewind; volatile so this thread sees the new
		 * offset.
		 */
		private volatile long timestampOffsetUs = 0;

		public VideoRenderThread(MediaCodec codec)
		{
			this.codec = codec;
		}

		/**
		 * The base time is set before start(), so run() is guaranteed to see it.
		 */
		public void startRendering(long t)
		{
			Logging.log(Logging.LogLevel.DEBUG, "NsxFileSource", "Start Video Render Thread t: " + t);

			baseTimeMs = t;

			start();
		}

		public void signalEndOfStream()
		{
			endOfStreamRequested = true;
		}

		@Override public void run()
		{
			MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

			ByteBuffer[] outputBuffers = codec.getOutputBuffers();

			while (!stopRequested && !Thread.interrupted())
			{
				int index = -1;
				synchronized (codec)
				{
					try
					{
						// Waits at most 1000 µs (1 ms). If the call throws, index stays -1, which
						// equals INFO_TRY_AGAIN_LATER, so the failure is handled as an empty poll.
						index = codec.dequeueOutputBuffer(info, 1000);
					}
					catch (IllegalStateException ex)
					{
						Logging.log(Logging.LogLevel.WARN, "NsxFileSource",  "Wasn't able to dequeue output buffer", ex);
					}

					switch (index)
					{
						case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
							Logging.log(Logging.LogLevel.DEBUG, "NsxFileSource", "New format " + codec.getOutputFormat());
							break;
						case MediaCodec.INFO_TRY_AGAIN_LATER:
							break;
						case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
		                    Logging.log(Logging.LogLevel.DEBUG, "NsxFileSource", "INFO_OUTPUT_BUFFERS_CHANGED");
		                    outputBuffers = codec.getOutputBuffers();
		                    break;
						default:
		                    ByteBuffer output = outputBuffers[index];

		                    // Keeps timestamps rising across loops. If the file's last sample is
		                    // at 9,960,000 µs, a frame at 40,000 µs on the second pass becomes
		                    // 10,000,000 µs.
		                    info.presentationTimeUs += timestampOffsetUs;
		                    Logging.log(Logging.LogLevel.VERBOSE, "NsxFileSource", "Output Video:  " + info.presentationTimeUs / 1000);

		                    lastPresentationMs = (int) (info.presentationTimeUs / 1000);

		                    // Sleeps in 1 ms steps until the frame's millisecond time no longer
		                    // exceeds the elapsed time since baseTimeMs. The wait happens while
		                    // holding the codec monitor, so a rewind on the player thread blocks
		                    // until the frame is rendered.
		                    while (!stopRequested && (info.presentationTimeUs / 1000) > (System.currentTimeMillis() - baseTimeMs))
		                    {
		                        try { Thread.sleep(1);} catch (InterruptedException e) { e.printStackTrace(); break;}
		                    }

		                    try
		                    {
		                    	// Passing true renders the buffer to the decoder's configured
		                    	// Surface.
		                    	codec.releaseOutputBuffer(index, true);
		                    }
		                    catch (IllegalStateException ex)
		                    {
		                    	Logging.log(Logging.LogLevel.WARN, "NsxFileSource", "Wasn't able to release output buffer", ex);
		                    }
						break;
					}
				}

				if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
				{
					Logging.log(Logging.LogLevel.DEBUG, "NsxFileSource", "OutputBuffer BUFFER_FLAG_END_OF_STREAM");
					break;
				}

				// Used when no end-of-stream buffer could be queued: the thread stops at the first
				// empty poll after the signal.
				if (endOfStreamRequested && index == MediaCodec.INFO_TRY_AGAIN_LATER)
					stopRequested = true;
			}
		}

		public void setTimestampOffset(long timestampOffsetUs)
		{
			this.timestampOffsetUs = timestampOffsetUs;
		}

		public void cancel()
		{
			stopRequested = true;
		}
	}

	private class PlayerThread extends Thread
	{
		private MediaCodec videoDecoder = null;
		private MediaCodec audioDecoder = null;
		private VideoRenderThread renderThread = null;
		private Surface outputSurface;
		private long frameCount;
		private volatile boolean stopRequested = false;
		private boolean hasVideoTrack = false;
		private boolean hasAudioTrack = false;
		ByteBuffer[] inputBuffers = null;
		ByteBuffer[] outputBuffers = null;
		private ReentrantLock inputLock = null;
		private ReentrantLock outputLock = null;
		private int loopCount = 0;
		/**
		 * Running sum, in microseconds, of the last sample time of every finished pass.
		 */
		private long timestampOffset = 0;

		public PlayerThread(Surface surface, int loopCount)
		{
			if (surface != null)
				outputSurface = surface;
			else
				outputSurface = null;

			inputLock = new ReentrantLock();
			
			frameCount = 0;
			this.loopCount = loopCount;
		}

		private void setStopRequested(boolean stopRequested)
		{
			this.stopRequested = stopRequested;
		}

		/**
		 * Also nulls the outer extractor, so every startVideoSource builds a fresh one.
		 */
		public void releaseResources()
		{
			releaseDecoder();

			if (extractor != null)
			{
				extractor.release();
				extractor = null;
			}
		}
		
		/**
		 * stop and release are wrapped in separate try blocks, so release is still attempted when
		 * stop throws.
		 */
		public void releaseDecoder()
		{
			if (videoDecoder != null)
			{
				try
				{
					videoDecoder.stop();
				}
				catch (Exception ex)
				{
					Logging.log(Logging.LogLevel.WARN, "PlayerThread", "Failed to stop video decoder");
				}
				try
				{
					videoDecoder.release();
				}
				catch (Exception ex)
				{
					Logging.log(Logging.LogLevel.WARN, "PlayerThread", "Failed to release video decoder");
				}

				videoDecoder = null;
			}
		}

		@Override public void run()
		{
			frameCount = 0;
			
			try
			{
				// Relies on startVideoSource having set extractor before start. An IOException
				// from createDecoder is only printed, and hasVideoTrack then stays false.
				int trackCount = extractor.getTrackCount();
				
				// Deselects every track first, so only the chosen video track supplies samples.
				for (int i = 0; i < trackCount; i++)
				{
					extractor.unselectTrack(i);
				}
				
				hasVideoTrack = selectVideoTrack(trackCount);
			}
			catch (IOException e1)
			{
				e1.printStackTrace();
			}

			// Without a video track, the loop below does no work on each pass until stopRequested
			// is set.
			if(hasVideoTrack)
			{
				videoDecoder.start();

				try
				{
					inputBuffers = videoDecoder.getInputBuffers();
				}
				catch (IllegalStateException ex)
				{
					Logging.log(Logging.LogLevel.WARN, "PlayerThread", "Wasn't able to get input buffer", ex);

				}

				renderThread = new VideoRenderThread(videoDecoder);
			}

			MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
	
			long baseTime = System.currentTimeMillis();

			if(hasVideoTrack && renderThread != null)
			{
				// The render clock starts 150 ms after baseTime, so a frame stamped 40 ms renders
				// about 190 ms after this point.
				if(!renderThread.isAlive())
					renderThread.startRendering(baseTime + 150);
			}

			boolean isEndOfStream = false;
			long lastSampleTimeUs = 0;

			while (!stopRequested && !Thread.interrupted())
			{
				if(!isEndOfStream)
				{
					inputLock.lock();
					try
					{
						if (hasVideoTrack)
						{
							int index = -1;

							try
							{
								index = videoDecoder.dequeueInputBuffer(1000);
							}
							catch (IllegalStateException ex)
							{
								Logging.log(Logging.LogLevel.WARN, "PlayerThread", "Wasn't able to dequeue input buffer", ex);
							}

							if (index >= 0)
							{
							    ByteBuffer buffer = inputBuffers[index];

							    // The time is read before advance(). When advance reports the end,
							    // this is the final sample's time, which becomes the loop offset.
							    if (extractor.getSampleTime() >= 0)
									lastSampleTimeUs = extractor.getSampleTime();

							    int size = extractor.readSampleData(buffer, 0);
							    
							    // A non-positive size means no sample was read, and nothing is
							    // queued.
							    if (size > 0)
							    {
									videoDecoder.queueInputBuffer(index, 0, size, extractor.getSampleTime(), extractor.getSampleFlags());
									
									frameCount++;
							    }

							    isEndOfStream = !extractor.advance();
							    
								// With loopCount 2, the first two ends rewind and the third ends
								// playback.
								if ((loopCount != 0) && isEndOfStream)
								{
									if (loopCount > 0)
										loopCount--;

									// Same monitor as the render thread, so the flush cannot run
									// between its dequeue and release.
									synchronized (videoDecoder)
									{
										// With a last sample of 9,960,000 µs, the offset becomes
										// 9,960,000 after the first pass and 19,920,000 after the
										// second.
										timestampOffset += lastSampleTimeUs;

										renderThread.setTimestampOffset(timestampOffset);

										Logging.log(Logging.LogLevel.DEBUG, "PlayerThread", "timestampOffset[us]: " + timestampOffset);

										extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);

										videoDecoder.flush();
									}

									isEndOfStream = false;
								}
							}
						}
					}
					finally
					{
						inputLock.unlock();
					}
				}	

				if (isEndOfStream)
					break;
			}

			// At a natural end, the player tries to queue an end-of-stream buffer so the render
			// thread exits on BUFFER_FLAG_END_OF_STREAM, and falls back to signalEndOfStream. On a
			// stop request it cancels outright.
			if (renderThread != null)
			{
				if (isEndOfStream)
				{
					if (!queueEndOfStream())
						renderThread.signalEndOfStream();
				}
				else
				{
					renderThread.cancel();
				}

				try
				{
					// Joined before releaseResources, so the render thread is done with the codec
					// before it is stopped and released.
					renderThread.join();
				}
				catch (InterruptedException e)
				{
					Logging.log(Logging.LogLevel.WARN, "PlayerThread", "Wasn't able to join video render thread", e);
				}

				renderThread = null;
			}

			releaseResources();
		}

		public void requestStop()
		{
			setStopRequested(true);
		}

		/**
		 * Retries 1 ms dequeues until an input slot frees or a stop is requested. Returns true
		 * only when the end-of-stream buffer was actually queued.
		 */
		private boolean queueEndOfStream()
		{
			while (!stopRequested)
			{
				try
				{
					int index = videoDecoder.dequeueInputBuffer(1000);
					if (index >= 0)
					{
						videoDecoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
						return true;
					}
				}
				catch (IllegalStateException ex)
				{
					Logging.log(Logging.LogLevel.WARN, "PlayerThread", "Wasn't able to queue end of stream", ex);
					return false;
				}
			}
			return false;
		}

		/**
		 * Returns null when the track mime lacks the kind prefix, which lets selectVideoTrack skip
		 * the track. The decoder is configured with the outer surface field's current value.
		 */
		private MediaCodec createDecoder(MediaFormat format, TrackType kind) throws IOException
		{
			MediaCodec decoder = null;
			
			String mime = format.getString(MediaFormat.KEY_MIME);
			
			if(mime.contains(kind.toString()))
			{
				decoder = MediaCodec.createDecoderByType(mime);

				format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);

				decoder.configure(format, surface, null, 0);
			}
			
			return decoder;
		}
		
		/**
		 * The first matching track wins. It updates the outer format, frameRate, width, height and
		 * videoFormat, which getVideoFormat returns. Missing keys leave the 640x480 at 30
		 * defaults.
		 */
		private boolean selectVideoTrack(int numTracks) throws IOException
		{
			boolean hasVideoTrack = false;
			
			for (int i = 0; i < numTracks; ++i)
			{
				if((videoDecoder = createDecoder(extractor.getTrackFormat(i), TrackType.VIDEO)) != null)
				{
	                Logging.log(Logging.LogLevel.DEBUG, "PlayerThread", "Video Codec found.");
	                extractor.selectTrack(i);

	                format = extractor.getTrackFormat(i);

	                if (format != null && format.containsKey("frame-rate")) {
		                try
		                {
		                	frameRate = format.getInteger("frame-rate");
		                }
		                catch(Exception e)
		                {
		                	frameRate = 30;
		                }
	                }

	                if (format != null && format.containsKey("width") && format.containsKey("height")) {
	                	width = format.getInteger("width");
		                height = format.getInteger("height");
	                }
	                
	                videoFormat = new VideoFormat(VideoEncoding.VIDEO_ENCODING_SURFACE, width, height, frameRate);
	                
	                hasVideoTrack = true;
	                break;
				}
			}
			return hasVideoTrack;
		}
	}
	
	/**
	 * Stops any running player first. An IOException from setDataSource releases the new extractor
	 * and is rethrown as NsxException 26.
	 */
	@Override public void startVideoSource() throws NsxException
	{
		Logging.log(Logging.LogLevel.DEBUG, "NsxFileSource", "startVideoSource");

		stopVideoSource();

		try
		{
			extractor = new MediaExtractor();
			extractor.setDataSource(context, uri, null);

			playerThread = new PlayerThread(surface, loopCount);

			if(playerThread != null)
			{
				if(!playerThread.isAlive())
				{
					playerThread.start();
				}
			}

			return;
		}
		catch (IOException e)
		{
			if (extractor != null)
			{
				extractor.release();
				extractor = null;
			}
			throw new NsxException(26, NsxResults.GetDescription(26));
		}
	}

	@Override
	public void stopVideoSource()
	{
		// Joins after requesting the stop. If the join is interrupted, playerThread stays set.
		if (playerThread != null)
		{
			playerThread.requestStop();

			try {
				playerThread.join();
				playerThread = null;
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		videoFormat = null;
	}
	
	public void setUri(Uri uri)
	{
		this.uri = uri;
	}
}
