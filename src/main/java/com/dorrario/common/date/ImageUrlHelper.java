package com.dorrario.common.date;

import com.dorrario.common.config.ServerConfig;

import java.io.File;

/**
 * Turns a server image path into a full URL; a full URL or an existing local file passes through.
 */
public class ImageUrlHelper {

    public static String getImageUrl(String path) {
        if (path == null || path.startsWith("http") || new File(path).exists()) {
            return path;
        }
        return ServerConfig.serverUrl + path;
    }
}
