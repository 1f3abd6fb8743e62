/*
 * Distinguishes loading into an ImageView from loading into a file.
 */
package com.galverex.mytools.universaloader.core.assist;

/**
 * 图片下载的类型列表
 */

public enum LoadType {
    LOAD_TYPE_IMAGEVIEW,//下载图片，然后改变ImageView对象的图片内容
    LOAD_TYPE_FILE,//下载图片，保存到指定路径，然后返回路径字符串
}
