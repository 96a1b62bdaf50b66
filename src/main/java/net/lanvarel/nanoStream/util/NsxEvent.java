/*
 * Holds one event as plain values: the constructors store type, code and four parameters, no
 * setter exists, and the getters return the values unchanged. GetDescription builds readable text
 * by branching first on the type and then, for status and result types, on the code. Result codes
 * are handed to NsxResults, so event descriptions and return-code descriptions come from one
 * table.
 */
package net.lanvarel.nanoStream.util;

public class NsxEvent implements INsxEvent
{
    private int type;
    private int code;
    private long param1;
    private long param2;
    private long param3;
    private long param4;

    /**
     * Short form for events with no parameters; it chains to the full constructor with all four
     * parameters set to 0.
     */
    public NsxEvent(int type, int code)
    {
        this(type, code, 0, 0, 0, 0);
    }

    
    public NsxEvent(int type, int code, long param1, long param2, long param3, long param4)
    {
        this.type = type;
        this.code = code;
        this.param1 = param1;
        this.param2 = param2;
        this.param3 = param3;
        this.param4 = param4;
    }


    @Override
    public int GetType()
    {
        return type;
    }

    @Override
    public int GetCode()
    {
        return code;
    }

    @Override
    public long GetParam1()
    {
        return param1;
    }

    @Override
    public long GetParam2()
    {
        return param2;
    }

    @Override
    public long GetParam3()
    {
        return param3;
    }

    @Override
    public long GetParam4()
    {
        return param4;
    }

	@Override
	public String GetDescription()
	{
        // Kept only when the type matches none of the four TYPE_ constants, for example a type of
        // 7.
        String descr = "Unknown Event Type";

		// Status events map each CODE_STREAM_ constant and the timeout code to their own text. A
		// status code outside 0..12, such as 20, falls through to the default branch and gets a
		// separate fallback text.
		if(TYPE_RTMP_STATUS == type){
            switch (code){
                case CODE_STREAM_STARTED:
                    descr = "Stream Started";
                    break;
                case CODE_STREAM_STOPPED:
                    descr = "Stream Stopped";
                    break;
                case CODE_STREAM_ERROR_CONNECT:
                    descr = "Stream Error Connect";
                    break;
                case CODE_STREAM_ERROR:
                    descr = "Stream Error";
                    break;
                case CODE_STREAM_BUFFERING:
					descr = "Stream buffering";
					break;
                case CODE_STREAM_PLAYBACKCOMPLETED:
                    descr = "Stream completed";
                    break;
                case CODE_STREAM_NOT_FOUND:
                    descr = "Stream not found";
                    break;
                case CODE_STREAM_VIDEO_FORMAT_AVAILABLE:
                    descr = "Video format available";
                    break;
                case CODE_STREAM_AUDIO_FORMAT_AVAILABLE:
                    descr = "Audio format available";
                    break;
                case CODE_STREAM_SEEKING:
                    descr = "Stream seeking";
                    break;
                case CODE_STREAM_PAUSED:
                    descr = "Stream paused";
                    break;
                case CODE_STREAM_STOPPING:
                    descr = "Stream Stopping";
                    break;
				case CODE_RECEIVE_TIMEOUT_DISCONNECT:
                    descr = "Receive Timeout Disconnect";
                    break;
                default:
                    descr = "Unknown Event Status";
                    break;
            }
        }
		else if (INsxEvent.TYPE_RTMP_STATISTICS == type){
            // Statistics and quality events return a fixed text whatever their code or parameters.
            descr = "RTMP Statistics";
		}
        else if (INsxEvent.TYPE_RTMP_QUALITY == type){
            descr = "Quality Statistics";
        }
        else if (INsxEvent.TYPE_NANO_RESULTS == type){
            // Result events reuse the return-code table, so type 3 with code 9 yields "Request
            // timed out".
            descr = NsxResults.GetDescription(code);
        }

        return descr;
	}
}
