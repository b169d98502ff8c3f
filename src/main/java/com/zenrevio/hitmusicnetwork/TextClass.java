package com.zenrevio.hitmusicnetwork;

/**
 * The stream list read from streaming.dat by HomeActivity.GetDatFileForStreaming: the split file,
 * and the stream URLs and labels by index.
 */
public class TextClass {
    /**
     * All null until streaming.dat loads; index i of Urls matches StreamLbl.
     */
    public static String[] Streams;
    public static String[] Urls;
    public static String[] StreamLbl;
}
