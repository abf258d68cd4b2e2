/* Stand-in for the Vlion ad SDK, which no registry here serves: a plain fill, no network. */
package cn.vlion.ad.inland.core.config;

public class VlionAdError {
    private final int code;
    private final String message;

    public VlionAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getFullErrorInfo() {
        return "code=" + code + ", message=" + message;
    }
}
