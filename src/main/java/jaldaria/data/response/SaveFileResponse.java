/*
 * Holds the result of a file save: the full file path and any exception raised, with both fields
 * mutable and null when unset.
 */
package jaldaria.data.response;

import java.io.File;

public class SaveFileResponse {
    private File mPath;                                 // 完整的文件路径
    private Exception mException;                       // 出现的异常信息

    public SaveFileResponse(){

    }

    public SaveFileResponse(File path, Exception exception){
        setPath(path);
        setException(exception);
    }

    public File getPath() {
        return mPath;
    }

    public void setPath(File path) {
        mPath = path;
    }

    public Exception getException() {
        return mException;
    }

    public void setException(Exception exception) {
        mException = exception;
    }
}
