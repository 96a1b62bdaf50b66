// Stand-in for the nanoStream SDK's native stream metadata (see RTMPSource): the metadata text and its timestamp.
package net.stream.rtmp.jni;

public class MetaData {
    public String metaData;
    public long pts;
}
