package cn.galritra.aubo_sdk.aubo;

import cn.galritra.aubo_sdk.aubo_sdk.Rpc;

import java.util.List;
import java.util.concurrent.ExecutionException;

/*
 * 该类主要为串口类,用于控制串口的开启与关闭,串口信息的发送与接收,该类主要为控制器中控制串口的接口类
 */

public class Serial {
    /**
     * Each method forwards to the controller as "Serial.<method>". Ports are selected by
     * serial_name on every call, so no open-port handle is kept in this object.
     */
    private Rpc.RpcRemote rpcClient;

    public Serial(Rpc.RpcRemote client) {
        this.rpcClient = client;
    }

    // Open Serial communication
    // str device: device name
    // int baud: baudrate
    // float stop_bits: number of stop bits
    // int even: parity setting
    // str serial_name: Serial port name (COM1,COM2)
    public Integer serialOpen(String device,Integer baud,Float stop_bits,Integer even,String serial_name) throws ExecutionException, InterruptedException {
        // Five positional values in a fixed order: device, baud, stop_bits, even, serial_name.
        // stop_bits is a Float so fractional counts such as 1.5 can be expressed.
        Object[] arguments = new Object[] { device,baud,stop_bits,even,serial_name };
        return this.rpcClient.request("Serial.serialOpen", arguments, Integer.class);
}


    // Close Serial Communication
    // str serial_name: Serial port name (COM1,COM2)
    public Integer serialClose(String serial_name) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[] { serial_name };
        return this.rpcClient.request("Serial.serialClose", arguments, Integer.class);
}


    // Serial read data
    // str variable: read data
    // str serial_name: Serial port name (COM1,COM2)
    public Integer serialReadByte(String variable,String serial_name) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[] { variable,serial_name };
        // The Integer returned is the remote call's result, not the data read. variable is passed
        // as a String alongside the port name.
        return this.rpcClient.request("Serial.serialReadByte", arguments, Integer.class);
}


    // Serial list reads data
    // int number: read length
    // str variable: read data
    // str serial_name: Serial port name (COM1,COM2)
    public Integer serialReadByteList(Integer number,String variable,String serial_name) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[] { number,variable,serial_name };
        return this.rpcClient.request("Serial.serialReadByteList", arguments, Integer.class);
}


    // Serial read string
    // str variable: data
    // str serial_name: Serial port name (COM1,COM2)
    // str prefix: starting watermark
    // str suffix: end watermark
    // bool interpret_escape: whether escape sequences such as '\\n' are interpreted
    public Integer serialReadString(String variable,String serial_name,String prefix,String suffix,Boolean interpret_escape) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[] { variable,serial_name,prefix,suffix,interpret_escape };
        return this.rpcClient.request("Serial.serialReadString", arguments, Integer.class);
}


    // Serial send byte
    // char value: data
    // str serial_name: Serial port name (COM1,COM2)
    public Integer serialSendByte(Character value,String serial_name) throws ExecutionException, InterruptedException {
        // A Java Character is a 16-bit value, and no narrowing to a single byte happens on this
        // side.
        Object[] arguments = new Object[] { value,serial_name };
        return this.rpcClient.request("Serial.serialSendByte", arguments, Integer.class);
}


    // Serial Send integer
    // int value: data
    // str serial_name: Serial port name (COM1,COM2)
    public Integer serialSendInt(Integer value,String serial_name) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[] { value,serial_name };
        return this.rpcClient.request("Serial.serialSendInt", arguments, Integer.class);
}


    // Serial send string line
    // str str: data 
    // str serial_name: Serial port name (COM1,COM2)   
    public Integer serialSendLine(String str,String serial_name) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[] { str,serial_name };
        return this.rpcClient.request("Serial.serialSendLine", arguments, Integer.class);
}


    // Serial send string
    // str str: data 
    // str serial_name: Serial port name (COM1,COM2)
    public Integer serialSendString(String str,String serial_name) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[] { str,serial_name };
        return this.rpcClient.request("Serial.serialSendString", arguments, Integer.class);
}


    // Serial Send all string
    // bool is_check: Whether to check
    // list<char> str: data
    // str serial_name: Serial port name (COM1,COM2)
    public Integer serialSendAllString(Boolean is_check,List<Character> str,String serial_name) throws ExecutionException, InterruptedException {
        // The List<Character> is placed in the array as-is, with no copying or conversion here.
        // is_check comes first in the argument order.
        Object[] arguments = new Object[] { is_check,str,serial_name };
        return this.rpcClient.request("Serial.serialSendAllString", arguments, Integer.class);
}

}
