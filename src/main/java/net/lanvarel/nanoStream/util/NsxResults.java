/*
 * Maps numeric result codes to readable messages. The constants name each code and are grouped by
 * number range: general failures below 20, device, source and configuration failures from 20,
 * license checks in the 100s, connection and RTMP status in the 200s, MP4 at 300, seek and pause
 * at 400, camera switching at 500, metadata at 600 and unsupported features at 800. GetDescription
 * switches on raw numbers, not on the constants, so a new code needs both a constant and a
 * matching case there.
 */
package net.lanvarel.nanoStream.util;

public class NsxResults
{

    /** return codes: **/
    public static final int N_OK                       = 0;
    /**
     * Codes 1 to 11 cover allocation, sending, argument, track, timeout, state and memory failures
     * that belong to no single feature.
     */
    public static final int N_NOT_INITIALIZED          = 1;
    public static final int N_ALLOCATEDATA_FAILED      = 2;
    public static final int N_ALLOCATEDATA_FAILED_RTMP = 3;
    public static final int N_ALLOCATEDATA_FAILED_MP4  = 4;
    public static final int N_ALLOCATEDATA_FAILED_RTMP_SRC  = 5;
    public static final int N_SENDING_DATA_FAILED      = 6;
    public static final int N_INVALID_ARGUMENT         = 7;
    public static final int N_TRACK_NOT_FOUND          = 8;
    public static final int N_TIMEOUT                  = 9;
    public static final int N_INVALID_STATE            = 10;
    public static final int N_OUT_OF_MEMORY            = 11;

    /**
     * Codes 20 to 26 concern the camera, the video source and format, the encoder, screen capture
     * and file input.
     */
    public static final int N_CAMERA_NOSECOND                   = 20;
    public static final int N_WRONG_VIDEO_FORMAT                = 21;
    public static final int N_VIDEO_FORMAT_NULLPOINTER          = 22;
    public static final int N_VIDEOENCODER_CONFIGURATION_FAILED = 23;
    public static final int N_VIDEOENCODER_START_FAILED         = 24;
    public static final int N_INVALID_MEDIA_PROJECTION          = 25;
    public static final int N_FAILED_TO_OPEN_FILE               = 26;


    /**
     * Configuration checks on the server address: per the texts in GetDescription, 27 means an
     * empty url or stream name and 28 means a url that is too short.
     */
    public static final int N_RTMP_CONFIG              = 27;
    public static final int N_RTMP_CONFIG_URL          = 28;

    /**
     * Codes 201 to 213 report connection and RTMP status outcomes; no constant uses 211, so
     * GetDescription returns the default text for it.
     */
    public static final int N_TCP_CONNECT_FAILED       = 201;
    public static final int N_RTMP_HANDSHAKE_FAILED    = 202;
    public static final int N_RTMP_CONNECT_FAILED      = 203;
    public static final int N_RTMP_AUTH_FAILED         = 204;
    public static final int N_RTMP_APP_INVALID         = 205;
    public static final int N_RTMP_STATUS_PLAY_STREAM_NOT_FOUND = 206;
    public static final int N_RTMP_STATUS_PLAY_STREAM_COMPLETE = 207;
    public static final int N_RTMP_STATUS_PLAY_STREAM_SEEK     = 208;
    public static final int N_RTMP_STATUS_PLAY_STREAM_PAUSE    = 209;
    public static final int N_RTMP_STATUS_SSL_UNSUPPORTED      = 210;
    public static final int N_RTMP_STATUS_SSL_ERROR_CERTIFICATE  = 212;
    public static final int N_RTMP_STATUS_SSL_ERROR_HOSTNAME     = 213;

    /**
     * The only code in the 300 range.
     */
    public static final int N_MP4_INIT_ERROR           = 300;

    /** seek and pause errors: **/
    public static final int N_RTMP_SEEK_NOT_AVAILABLE  = 400;
    /**
     * GetDescription has cases for 400 and 401 only, so 402 gets the default text.
     */
    public static final int N_RTMP_SEEK_FAILED         = 401;
    public static final int N_RTMP_PAUSE_NOT_AVAILABLE = 402;

    /**
     On the fly camera switching **/
     public static final int N_ON_THE_FLY_CAMERA_SWITCH_NOT_SUPPORTED_RES = 500;
     /**
      * Both codes describe camera switching during a stream; 501 covers a video source that is not
      * the library's own camera.
      */
     public static final int N_NOT_A_INTERNAL_SDK_CAMERA                  = 501;


    /** Error SendingMetaData **/
    public static final int N_RTMP_SEND_METADATA_FAILD               = 600;
    /**
     * Per the description of 601, the metadata argument is expected as JSON text.
     */
    public static final int N_RTMP_SEND_METADATA_INVALID_ARG         = 601;


    /** Not supported functions **/
     public static final int N_NOT_SUPPORTED_SCREEN_CAP               = 800;
     /**
      * The descriptions tie these two codes to a minimum platform SDK version, 21 for screen
      * capture and 18 for file streaming.
      */
     public static final int N_NOT_SUPPORTED_FILE_STREAMING           = 801;

    /**
     * license check return codes are 1xx **/
    public static final int N_LICENSE_INVALID          = 100;
    /**
     * Declared after the higher codes, but by value they lie between 28 and 201; 104 to 106 add
     * expiry, URL and screen-capture checks to the feature checks 100 to 103.
     */
    public static final int N_LICENSE_INVALID_RTMP     = 101;
    public static final int N_LICENSE_INVALID_MP4      = 102;
    public static final int N_LICENSE_INVALID_RTMP_SRC = 103;

    public static final int N_LICENSE_EXPIRED         = 104;
    public static final int N_LICENSE_URL_NOT_PERMITTED = 105;
    public static final int N_LICENSE_INVALIED_SCREEN_CAPTURE = 106;



    /**
     * Looks up the text for a code with a switch on integer literals. Any value without a case,
     * whether negative, unused or large, keeps the initial text: 204 gives "RTMP authentication
     * failed", while 999 gives "Unknown error".
     */
    public static String GetDescription(int code)
    {
        // Default result; the switch has no default branch, so an unmatched code returns this
        // value unchanged.
        String text = "Unknown error";

        switch (code)
        {
            // Cases 0 to 11 match the N_ constants of the same values one to one.
            case 0: { text = "Operation completed successfully"; break; }
            case 1: { text = "Library not initialized"; break; }
            case 2: { text = "Memory allocation failed"; break; }
            case 3: { text = "Memory allocation for RTMP Writer failed"; break; }
            case 4: { text = "Memory allocation for MP4 Writer failed"; break; }
            case 5: { text = "Memory allocation for RTMP Source failed"; break; }
            case 6: { text = "Sending data failed"; break; }
            case 7: { text = "Invalid argument in function"; break; }
            case 8: { text = "Requested media track not found"; break; }
            case 9: { text = "Request timed out"; break; }
            case 10: { text = "Request failed due to an invalid state"; break; }
            case 11: { text = "Out of Memory!";          break; }

            // Codes 27 and 28 are listed here with the device codes, in numeric order.
            case  20: { text = "Device doesn't support a second camera.";                             break; }
            case  21: { text = "Failed to set VideoSource, Video Format not supported.";              break; }
            case  22: { text = "Failed to set VideoSource, VideoFormat is null";                      break; }
            case  23: { text = "Failed to configure video encoder";                                   break; }
            case  24: { text = "Failed to start video encoder";                                       break; }
            case  25: { text = "Failed to start Screen Capture, no or invalid Media Projection.";     break; }
            case  26: { text = "Failed to open file. (No such file or directory)";                    break; }
            case  27: { text = "Empty server url or streamname!";                                     break; }
            case  28: { text = "Server Url is too short!";                                            break; }
            // License cases 100 to 106, matching the N_LICENSE_ constants.
            case 100: { text = "License check failed - License invalid";  break; }
            case 101: { text = "License check failed - License does not include feature RTMP Writer";                   break; }
            case 102: { text = "License check failed - License does not include feature MP4 Writer";                    break; }
            case 103: { text = "License chack failed - License does not include feature RTMP Source";                   break; }
            case 104: { text = "License check failed - License expired";                                                break; }
            case 105: { text = "License check failed - Server URL not permitted";                                       break; }
            case 106: { text = "License check failed - License invalide for Screen Capture.";                            break; }
            // A switch matches by value alone, so the order of the cases does not change the
            // result.
            case 201: { text = "TCP connect failed"; break; }
            case 202: { text = "RTMP connect failed"; break; }
            case 203: { text = "RTMP connect failed"; break; }
            case 204: { text = "RTMP authentication failed"; break; }
            case 205: { text = "Invalid application part of streaming url"; break; }
            case 206: { text = "Stream to play not found"; break; }
            case 207: { text = "Stream playback completed"; break; }
            case 208: { text = "Stream seek"; break; }
            case 209: { text = "Stream pause"; break; }
            case 210: { text = "RTMP secure streaming is not available"; break; }
            case 212: { text = "RTMPS Certificate error"; break; }
            case 213: { text = "RTMPS Hostanem Error"; break; }
            case 300: { text = "Failed to initialize MP4 Writer"; break; }
            case 400: { text = "RTMP seek not available."; break; }
            case 401: { text = "RTMP seek failed."; break; }
            case 500: { text = "On the fly camera switching is not supported for the current resolution"; break; }
            case 501: { text = "On the fly camera switching is not supported for the current video source";  break; }
            case 800: { text = "Screen capture is not supported on Devices with SDK Version less 21."; break; }
            case 801: { text = "File Streaming is not supported on Devices with SDK Version less 18."; break; }

            //send MetaData return codes
            case 600: { text = "Send MetaData failed!";  break;}
            case 601: { text = "Send RTMP MetaData invalid Json Argument.";  break;}
        }

        // Never null; the result is always one of the literal texts above.
        return text;
    }

}
