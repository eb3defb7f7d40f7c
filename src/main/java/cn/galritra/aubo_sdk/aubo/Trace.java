package cn.galritra.aubo_sdk.aubo;

import cn.galritra.aubo_sdk.aubo.enums.TraceLevel;
import cn.galritra.aubo_sdk.aubo_sdk.Rpc;

import java.util.concurrent.ExecutionException;

/**
 * 对应 Trace 接口功能的类
 */
public class Trace{
    private Rpc.RpcRemote rpcClient;
    private String robotName;

    /**
     * Both fields are kept, and every remote name below is built as robotName plus ".Trace." plus
     * the method name.
     */
    public Trace(Rpc.RpcRemote rpcClient, String robotName) {
        this.rpcClient = rpcClient;
        this.robotName = robotName;
    }
    /**
     * level Trace Level
     * code Alarm code
     * args Alarm arguments
     */
    public Integer alarm(TraceLevel level, Integer code, java.util.List<String> args) throws ExecutionException, InterruptedException {
        // The TraceLevel enum is placed in the array unconverted, so rpcClient decides how it is
        // encoded. The order level, code, args must match the remote signature.
        Object[] arguments = {level, code, args};
        return this.rpcClient.request(this.robotName + ".Trace.alarm", arguments, Integer.class);
    }

    /**
     * level Trace Level
     * title Title of the popup window.
     * msg Message string
     * mode Popup mode
     */
    public Integer popup(TraceLevel level, String title, String msg, Integer mode) throws ExecutionException, InterruptedException {
        Object[] arguments = {level, title, msg, mode};
        return this.rpcClient.request(this.robotName + ".Trace.popup", arguments, Integer.class);
    }

    public Integer textmsg(String msg) throws ExecutionException, InterruptedException {
        Object[] arguments = {msg};
        return this.rpcClient.request(this.robotName + ".Trace.textmsg", arguments, Integer.class);
    }

    /**
     * This call takes a single message string, like textmsg, and differs from it only in the
     * remote method name.
     */
    public Integer notify(String msg) throws ExecutionException, InterruptedException {
        Object[] arguments = {msg};
        return this.rpcClient.request(this.robotName + ".Trace.notify", arguments, Integer.class);
    }

    /**
     * @param num nums of messages to peek
     * @param last_time return messages only from the last_time
     */
    public java.util.List<Object> peek(Long num, Long last_time) throws ExecutionException, InterruptedException {
        // num and last_time go out in this order as Long values. The returned elements are left as
        // Object.
        Object[] arguments = {num, last_time};
        return this.rpcClient.request(this.robotName + ".Trace.peek", arguments, java.util.List.class);
    }
}
