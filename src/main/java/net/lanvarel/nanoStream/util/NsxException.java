/*
 * Checked exception that pairs a numeric result code with a message. toString returns only that
 * message, and a null message is stored as an empty string.
 */
package net.lanvarel.nanoStream.util;

public class NsxException extends Exception
{
    private String message;
    private int code;

    private NsxException()
    {

    }

    public NsxException (int code, String msg )
    {
        super(msg);

        if (null != msg)
            this.message = msg;
        else
            this.message = "";

        this.code = code;
    }

    public int getCode()
    {
        return code;
    }


    @Override
    public String toString()
    {
        return this.message;
    }
}
