package cn.galritra.aubo_sdk.aubo;

import cn.galritra.aubo_sdk.aubo_sdk.Rpc;

import java.util.List;
import java.util.concurrent.ExecutionException;

/*
 * 该类主要为Socket通信相关接口
 */

public class Socket {
    /**
     * Each method forwards to the controller as "Socket.<method>". Connections are addressed by
     * the caller-chosen socket_name on every call, so this object holds no connection state.
     */
    private Rpc.RpcRemote rpcClient;

    public Socket(Rpc.RpcRemote client) {
        this.rpcClient = client;
    }

    // Open socket communication
    // str address: address
    // int port: port
    // str socket_name: Custom socket name
    public Integer socketOpen(String address,Integer port,String socket_name) throws ExecutionException, InterruptedException {
        // The order is address, port, socket_name. The name given here is the key that later read,
        // send and close calls must repeat.
        Object[] arguments = new Object[] { address,port,socket_name };
        return this.rpcClient.request("Socket.socketOpen", arguments, Integer.class);
}


    // Close socket communication
    // str socket_name: Custom socket name
    public Integer socketClose(String socket_name) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[] { socket_name };
        return this.rpcClient.request("Socket.socketClose", arguments, Integer.class);
}


    // Read multiple ASCII float numbers
    // int number: read length
    // str variable: read data
    // str socket_name: Custom socket name
    public Integer socketReadAsciiFloat(Integer number,String variable,String socket_name) throws ExecutionException, InterruptedException {
        // The length comes first, then variable and socket name. The read methods return only an
        // Integer result, never the values read.
        Object[] arguments = new Object[] { number,variable,socket_name };
        return this.rpcClient.request("Socket.socketReadAsciiFloat", arguments, Integer.class);
}


    // Read multiple binary integers
    // int number: read length
    // str variable: read data
    // str socket_name: Custom socket name
    public Integer socketReadBinaryInteger(Integer number,String variable,String socket_name) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[] { number,variable,socket_name };
        return this.rpcClient.request("Socket.socketReadBinaryInteger", arguments, Integer.class);
}


    // Read multiple bytes
    // int number: read length
    // str variable: read data
    // str socket_name: Custom socket name
    public Integer socketReadByteList(Integer number,String variable,String socket_name) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[] { number,variable,socket_name };
        return this.rpcClient.request("Socket.socketReadByteList", arguments, Integer.class);
}


    // Socket read string
    // str variable: data
    // str socket_name: Custom socket name
    // str prefix: starting watermark
    // str suffix: end watermark
    // bool interpret_escape: whether escape sequences such as '\\n' are interpreted
    public Integer socketReadString(String variable,String socket_name,String prefix,String suffix,Boolean interpret_escape) throws ExecutionException, InterruptedException {
        // prefix and suffix are adjacent Strings, so swapping them compiles silently. The order
        // must stay variable, socket_name, prefix, suffix, interpret_escape.
        Object[] arguments = new Object[] { variable,socket_name,prefix,suffix,interpret_escape };
        return this.rpcClient.request("Socket.socketReadString", arguments, Integer.class);
}


    // Read all string
    // str variable: data
    // str socket_name: Custom socket name
    public Integer socketReadAllString(String variable,String socket_name) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[] { variable,socket_name };
        return this.rpcClient.request("Socket.socketReadAllString", arguments, Integer.class);
}


    // Send a byte
    // char value: data
    // str socket_name: Custom socket name
    public Integer socketSendByte(Character value,String socket_name) throws ExecutionException, InterruptedException {
        // A Java Character is a 16-bit value, and no narrowing to a byte happens on this side.
        Object[] arguments = new Object[] { value,socket_name };
        return this.rpcClient.request("Socket.socketSendByte", arguments, Integer.class);
}


    // Socket sends integer
    // int value: data
    // str socket_name: Custom socket name
    public Integer socketSendInt(Integer value,String socket_name) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[] { value,socket_name };
        return this.rpcClient.request("Socket.socketSendInt", arguments, Integer.class);
}


    // Socket sends a string line
    // str str: data
    // str socket_name: Custom socket name
    public Integer socketSendLine(String str,String socket_name) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[] { str,socket_name };
        return this.rpcClient.request("Socket.socketSendLine", arguments, Integer.class);
}


    // Socket sends a string
    // str str: data
    // str socket_name: Custom socket name
    public Integer socketSendString(String str,String socket_name) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[] { str,socket_name };
        return this.rpcClient.request("Socket.socketSendString", arguments, Integer.class);
}


    // Send all strings via Socket
    // bool is_check: Whether to check
    // list<char> str: data
    // str socket_name: Custom socket name
    public Integer socketSendAllString(Boolean is_check,List<Character> str,String socket_name) throws ExecutionException, InterruptedException {
        // The list is forwarded unchanged, with is_check as the first positional argument.
        Object[] arguments = new Object[] { is_check,str,socket_name };
        return this.rpcClient.request("Socket.socketSendAllString", arguments, Integer.class);
}


    // Check whether the Socket is connected
    // str socket_name: Custom socket name
    public Boolean socketHasConnected(String socket_name) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[] { socket_name };
        // The connection state is decoded as Boolean straight from the reply. Nothing is cached,
        // so each call queries the controller again.
        return this.rpcClient.request("Socket.socketHasConnected", arguments, Boolean.class);
}

}
