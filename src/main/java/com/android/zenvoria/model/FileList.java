/*
 * Parses a file-list response. After the shared response data is filled, each object in q.files
 * becomes a FileItem, and its id and path are also copied into fileIds and filePaths. The three
 * lists are built in one pass, so index i refers to the same file in each.
 */
package com.android.zenvoria.model;

import android.text.TextUtils;

import com.android.zenvoria.params.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileList extends ListResult<FileItem> {

    /**
     * Parallel to items, and set only when q.files has at least one element.
     */
    public List<String> fileIds;

    public List<String> filePaths;

    public static FileList fromJson(String json) {
        FileList result = null;

        if (!TextUtils.isEmpty(json)) {
            result = new FileList();
            try {
                JSONObject jobj = new JSONObject(json);
                if (jobj != null) {
                    result = JsonParser.fillResponse(jobj, result);

                    // content
                    JSONObject jQ = jobj.optJSONObject("q");
                    JSONArray jFiles = (jQ == null) ? null : jQ.optJSONArray("files");

                    int n = (jFiles == null) ? 0 : jFiles.length();
                    if (n > 0) {
                        List<FileItem> list = new ArrayList<>();
                        List<String> paths = new ArrayList<>();
                        List<String> ids = new ArrayList<>();

                        for (int i = 0; i < n; i++) {
                            // Elements that are not JSON objects are skipped, so they appear in
                            // none of the three lists.
                            JSONObject jobjItem = jFiles.optJSONObject(i);
                            if (jobjItem != null) {

                                FileItem file = FileItem.parseFile(jobjItem, null);
                                if (file != null) {
                                    ids.add(file.fileId);
                                    paths.add(file.filePath);
                                    list.add(file);
                                }
                            }
                        }

                        result.fileIds = ids;
                        result.filePaths = paths;
                        result.items = list;
                    }
                }
            } catch (JSONException ex) {
                // Logged only; the FileList is returned with whatever was filled before the
                // failure.
                ex.printStackTrace();
            }
        }

        return result;
    }
}
