package cn.sharesdk.yixin.utils;

import java.io.Serializable;

/** Stand-in for a Yixin message, carried in the intent extra YixinHandlerActivity.EXTRA_MESSAGE. */
public class YXMessage implements Serializable {
}
