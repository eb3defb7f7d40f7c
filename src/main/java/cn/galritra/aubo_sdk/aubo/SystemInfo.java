/*
 * Reads version and clock information from the controller through a shared RPC client. Unlike the
 * per-robot wrappers, these method names carry no robot prefix, so each call goes to a fixed name
 * such as "SystemInfo.getControlSystemTime". Each call also sends null as its argument list.
 */
package cn.galritra.aubo_sdk.aubo;

import cn.galritra.aubo_sdk.aubo_sdk.Rpc;

import java.util.concurrent.ExecutionException;

public class SystemInfo{
    /**
     * Set only by the constructor and used by every getter.
     */
    private Rpc.RpcRemote rpcClient;

    /**
     * Stores the client without checking it; a null client makes each getter throw
     * NullPointerException.
     */
    public SystemInfo(Rpc.RpcRemote client){
        rpcClient = client;
    }

    /**  获取控制系统软件小版本版本号
     * @return
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer getControlSoftwareVersionCode() throws ExecutionException, InterruptedException {
        // The name has no robot prefix, so every robot on the same client shares this one call.
        return rpcClient.request("SystemInfo.getControlSoftwareVersionCode",null,Integer.class);
    }

    /** 获取控制系统软件完整版本字符串
     * @return
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public String getControlSoftwareFullVersion() throws ExecutionException, InterruptedException {
        return rpcClient.request("SystemInfo.getControlSoftwareFullVersion",null,String.class);
    }

    /** 获取接口版本号
     * @return
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Integer getInterfaceVersionCode() throws ExecutionException, InterruptedException {
        return rpcClient.request("SystemInfo.getInterfaceVersionCode",null,Integer.class);
    }

    /** 获取控制系统软件构建时间
     * @return
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public String getControlSoftwareBuildDate() throws ExecutionException, InterruptedException {
        return rpcClient.request("SystemInfo.getControlSoftwareBuildDate",null,String.class);
    }

    /** 获取控制系统软件的版本哈希
     * @return
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public String getControlSoftwareVersionHash() throws ExecutionException, InterruptedException {
        return rpcClient.request("SystemInfo.getControlSoftwareVersionHash",null,String.class);
    }

    /** 获取系统时间
     * @return  返回时间戳
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public Long getControlSystemTime() throws ExecutionException, InterruptedException {
        // Read as Long, so a timestamp larger than the int range still fits.
        return rpcClient.request("SystemInfo.getControlSystemTime",null,Long.class);
    }
}
