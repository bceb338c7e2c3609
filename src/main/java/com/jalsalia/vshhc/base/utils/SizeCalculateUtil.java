/*
 * Parses size strings of the form width*height; for example, "750*300" gives width 750 and height
 * 300. Bad input yields 0 or null.
 */
package com.jalsalia.vshhc.base.utils;

import android.text.TextUtils;

import com.jalsalia.vshhc.mine.model.model.ImageSize;

public class SizeCalculateUtil {
    /**
     * Takes the text after the first "*". "750*" gives 0 because nothing follows, and "1*2*3"
     * gives 0 because "2*3" fails to parse.
     */
    public static int getHeight(String str ){
        int height=0;
        if(!TextUtils.isEmpty(str) && str.contains("*")){
            int index=str.indexOf("*");
            if(index+1 < str.length()){
                try{
                    String heightStr=str.substring(index+1);
                    height=Integer.parseInt(heightStr);
                }catch(Throwable e){
                    e.printStackTrace();
                }
            }
        }
        return height;
    }

    /**
     * Takes the text before the first "*"; "*300" gives 0 because the empty string fails to parse.
     */
    public static int getWidth( String str ){
        int width=0;
        if(!TextUtils.isEmpty(str) && str.contains("*")){
            int index=str.indexOf("*");
            if(index<str.length()){
                try{
                    String widthStr=str.substring(0, index);
                    width=Integer.parseInt(widthStr);
                }catch(Throwable e){
                    e.printStackTrace();
                }
            }
        }
        return width;
    }

    public static ImageSize getImageSize( String str ){
        ImageSize imageSize=null;
        if(!TextUtils.isEmpty(str) && str.contains("*")){
            try{
                // Extra parts are ignored, so "1*2*3" gives 1 by 2. "750*" splits into one
                // element, so the index error is caught and null is returned.
                String[] sizeArray=str.split("\\*");
                int width=Integer.parseInt(sizeArray[0]);
                int height=Integer.parseInt(sizeArray[1]);
                imageSize=new ImageSize(width, height);
            }catch(Throwable e){
                e.printStackTrace();
            }
        }
        return imageSize;
    }

}
