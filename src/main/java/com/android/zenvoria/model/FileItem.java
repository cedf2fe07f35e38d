/*
 * Maps one JSON file object's id and path into a FileItem. parse delegates to parseFile, which
 * creates a new item when none is passed and returns the given item unchanged when the JSON is
 * null.
 */
package com.android.zenvoria.model;

import org.json.JSONObject;

public class FileItem extends JsonParser<FileItem> {

    public String fileId;

    public String filePath;

    @Override
    public FileItem parse(JSONObject jobj, FileItem model) {
        return (parseFile(jobj, model));
    }

    public static FileItem parseFile(JSONObject jobj, FileItem file) {
        if (jobj != null) {
            if (file == null) {
                file = new FileItem();
            }

            file.fileId = jobj.optString("id");
            file.filePath = jobj.optString("path");
        }

        return file;
    }
}
