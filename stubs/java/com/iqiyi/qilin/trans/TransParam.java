// Stand-in for com.iqiyi.qilin.trans.TransParam (iQIYI's QiLin attribution SDK): its log levels.
package com.iqiyi.qilin.trans;

public class TransParam {

    public enum LogLevel { LOG_DEBUG }
}
