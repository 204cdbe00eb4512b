/*
 * Uploads photos in a POST to /photo/upload, taking either an array of files or a list of paths
 * plus a numeric type. The reply is read as a BaseModel of UpdateimageModel.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.fasterxml.jackson.core.type.TypeReference;
import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseModel;
import com.obdavel.xianyidian.model.params.UpdateimageModel;

import java.io.File;
import java.util.List;

/**
 * 上传照片
 *
 */
public class UploadPhotosLoader extends HttpLoader<UpdateimageModel> {

    @Override
    public TypeReference<?> getTypeRef() {
        return new TypeReference<BaseModel<UpdateimageModel>>() {
        };
    }

    public UploadPhotosLoader(File[] files, int type) {
        // With a null array nothing is added, not even type.
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                // Each file gets its own indexed key, so three files become image[0], image[1] and
                // image[2].
                addRequestParams("image[" + i + "]", files[i]);
            }
            addRequestParams("type", type + "");
        }
    }

    public UploadPhotosLoader(List<String> medias, int type) {
        if (medias != null) {
            for (int i = 0; i < medias.size(); i++) {
                // This form sends every file under the same key "image" with no index, and builds
                // each File from its path string.
                addRequestParams("image", new File(medias.get(i)));
            }
            addRequestParams("type", type + "");
        }
    }

    @Override
    public String getApiUrl() {
        return "/photo/upload";
    }

    @Override
    protected boolean isPost() {
        return true;
    }
}
