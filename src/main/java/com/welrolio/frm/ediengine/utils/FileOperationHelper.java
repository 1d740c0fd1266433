/*
 * Writes a string to a file, creating missing parent directories first, and reads a whole file
 * back into one string, both using the platform default charset.
 */
package com.welrolio.frm.ediengine.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileOperationHelper {
    
    public static void writeFile(String absoluteFileName, String fileContent) throws FileNotFoundException, IOException {
        // The path must contain the platform's separator. The directory is everything before the
        // last one.
        String directoryName = absoluteFileName.substring(0, absoluteFileName.lastIndexOf(File.separator));
        File file = new File(directoryName);
        // mkdirs creates every missing ancestor, but its result is not checked, so a failure shows
        // up when the stream below cannot open the file.
        if(!file.exists()) {
            file.mkdirs();
        }        
        FileOutputStream fos = new FileOutputStream( absoluteFileName );
        OutputStreamWriter osw = new OutputStreamWriter( fos );
        BufferedWriter bw = new BufferedWriter( osw );
        try {
            bw.write( fileContent );
        } finally {
            // Closing the buffered writer flushes it and closes the underlying stream, even when
            // write throws.
            bw.close();
        }
    }
    
    public static String readFile(String absoluteFileName) throws FileNotFoundException, IOException {
        FileInputStream fis = new FileInputStream( absoluteFileName );
        InputStreamReader isr = new InputStreamReader( fis );
        BufferedReader br = new BufferedReader( isr );
        StringBuilder stringBuilder = new StringBuilder();
        String lineContent = "";
        try {
            // readLine drops the line terminators and nothing is appended in their place, so lines
            // are joined end to end: "ab\ncd" is returned as "abcd".
            while ( (lineContent = br.readLine() ) != null) {
                stringBuilder.append(lineContent);
            }
        } finally {
            br.close();
        }
        return stringBuilder.toString();
    }
}
