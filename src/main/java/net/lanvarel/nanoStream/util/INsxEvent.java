/*
 * Defines the contract for events handed to listeners. Each event carries a type, a code, a
 * readable description and four long parameters. The constants split into event codes and event
 * types, and a code only has meaning together with the type it arrives with.
 */
package net.lanvarel.nanoStream.util;

public interface INsxEvent
{
    public final static int CODE_STREAM_STARTED     		    =  0;
    public final static int CODE_STREAM_STOPPED 			    =  1;
    public final static int CODE_STREAM_ERROR_CONNECT 		    =  2;
    public final static int CODE_STREAM_ERROR 			        =  3;
    public final static int CODE_STREAM_BUFFERING 			    =  4;
    public final static int CODE_STREAM_PLAYBACKCOMPLETED 		=  5;
    public final static int CODE_STREAM_NOT_FOUND 		        =  6;
    public final static int CODE_STREAM_VIDEO_FORMAT_AVAILABLE  =  7;
    public final static int CODE_STREAM_AUDIO_FORMAT_AVAILABLE  =  8;
    public final static int CODE_STREAM_SEEKING                 =  9;
    public final static int CODE_STREAM_PAUSED                  = 10;
    public final static int CODE_STREAM_STOPPING                = 11;
	public final static int CODE_RECEIVE_TIMEOUT_DISCONNECT     = 12;

    /**
     * Shares the value 0 with CODE_STREAM_STARTED, so a handler has to check GetType before it
     * compares codes.
     */
    public final static int CODE_RTMP_STATISTICS          		=  0;

    /**
     * Event type values from 0 to 3; NsxEvent.GetDescription branches on exactly these four.
     */
    public final static int TYPE_RTMP_STATUS                    =  0;
    public final static int TYPE_RTMP_STATISTICS                =  1;
    public final static int TYPE_RTMP_QUALITY                   =  2;
    public final static int TYPE_NANO_RESULTS                   =  3;

	public int      GetType();

	public int      GetCode();

	public String	GetDescription();

	/**
	 * The four parameters carry numbers specific to each event; NsxEvent sets all of them to 0
	 * when none are given.
	 */
	public long     GetParam1();

	public long     GetParam2();

	public long     GetParam3();

	public long     GetParam4();

}
