/*
 * Loads key-value configuration files for the engine. loadProperty resolves a name against the
 * class-path root on disk, falls back to a class-loader stream, and returns a Properties; getValue
 * reads one key from it. readFile separately parses a filesystem path line by line into an
 * insertion-ordered map. Errors are logged and swallowed, so callers get empty or null results
 * instead of exceptions.
 */
package com.welrolio.frm.ediengine.utils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class PropertyUtil {

    // 实例化日志对象
    public Logger log = Logger.getLogger(PropertyUtil.class);
    public final String CONFIG_PATH=File.separator+"WEB-INF"+File.separator+"classes"+File.separator+"config"+File.separator;
    // 加载配置文件返回Properties文件
    public Properties loadProperty(String fileName) throws IOException {
        Properties properties = new Properties();
        // 获取文件路径
        String filePath = getFilePath(fileName);
        InputStream in = null;
        File checkFile=new File(filePath);
        try {
        	// When the path built from the class-path root is not a file on disk, for example when
        	// classes are packaged in an archive, the name is looked up as a class-loader resource
        	// instead; a null stream there means the file is absent.
        	if(!checkFile.exists()){
                in=getWebContainerFileInputStream(fileName);
                if(in==null){
                    // Thrown only to reach the catch below, so a missing file ends in a logged
                    // error and an empty Properties, and getValue then returns null just as for an
                    // absent key.
                    throw new FileNotFoundException(fileName);
                }
            }else{
            	in = new BufferedInputStream(new FileInputStream(filePath));
            }
            properties.load(in);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            log.error("File not exist:" + filePath, e);

        } catch (IOException e) {
            e.printStackTrace();
            log.error("", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return properties;
    }

    // 得到配置文件路径
    private String getFilePath(String fileName) throws IOException {
        // Example: root file:/opt/app/classes/ and name CODECO.cfg give
        // file:/opt/app/classes/CODECO.cfg, which becomes /opt/app/classes/CODECO.cfg below.
        String filePath = getClass().getResource("/") + fileName;
        // Drops the file: prefix so the rest is used as a filesystem path; a Windows path keeps no
        // slash before its drive letter.
        if (filePath.startsWith("file:/")) {
            filePath = filePath.replaceFirst("file:/", File.separatorChar == '\\' ? "" : "/");
        }
        return filePath;
    }
    
    private InputStream getWebContainerFileInputStream(String fileName) throws IOException{
    	return this.getClass().getClassLoader().getResourceAsStream(fileName);
    }

    // 根据文件名和key获取value
    public String getValue(String fileName, String key) throws IOException {
        Properties properties = loadProperty(fileName);
        return properties.getProperty(key);
    }

    
    // 读取本地的key-value文件，并把其转所成MAP类实现
    public Map<String, String> readFile(String filePath) {
        BufferedReader br = null;
        File file = new File(filePath);
        // Stays null when the file cannot be opened, whereas a readable empty file gives an empty
        // map.
        Map<String, String> map = null;
        try {
            br = new BufferedReader(new FileReader(file));
            map = new LinkedHashMap<String, String>();
            String eachLine = br.readLine();
            while (eachLine != null) {
                if (eachLine != null && !"".equals(eachLine.trim())) {
                    // Splits on every '=': a=b gives a→b, "a=" or a line without '=' is skipped,
                    // and a=b=c keeps only b; nothing is trimmed, and a repeated key overwrites
                    // its value but keeps its first position.
                    String[] lines = eachLine.split("=");
                    if (lines.length > 1) {
                        map.put(lines[0], lines[1]);
                    }
                }
                eachLine = br.readLine();
            }
        } catch (IOException e) {
            log.error("File Not Exist:" + filePath, e);
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    // test cases
    public static void main(String[] args) throws IOException {
        PropertyUtil propertyUtil = new PropertyUtil();
        System.out.println(propertyUtil.getValue("CODECO.cfg", "SOURCE_DIRECTORY"));

    }
}
