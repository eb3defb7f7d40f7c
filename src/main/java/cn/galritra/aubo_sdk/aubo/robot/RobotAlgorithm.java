package cn.galritra.aubo_sdk.aubo.robot;

import cn.galritra.aubo_sdk.aubo.entity.ConveyorCalibResult;
import cn.galritra.aubo_sdk.aubo_sdk.Rpc;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Each method here only forwards a call. It packs its parameters into an Object array in
 * declaration order and sends them to rpcClient under robotName + ".RobotAlgorithm." + the method
 * name. Nothing is checked, copied or caught here. Nulls and malformed lists reach the remote side
 * unchanged, and failures surface as the declared ExecutionException or InterruptedException.
 */
public class RobotAlgorithm {
    private Rpc.RpcRemote rpcClient;
    private String robotName;

    /**
     * Both values are stored as given. robotName prefixes every remote method name. Java string
     * concatenation turns null into "null", so a null robotName produces names starting with
     * "null.RobotAlgorithm." instead of failing here.
     */
    public RobotAlgorithm(Rpc.RpcRemote rpcClient, String robotName) {
        this.rpcClient = rpcClient;
        this.robotName = robotName;
    }

    /**
     * 标定力觉传感器TCP
     *
     * @param forces 力传感器数据
     * @param poses 位姿数据
     */
    public Object calibrateTcpForceSensor(List<List<Double>> forces, List<List<Double>> poses) throws ExecutionException, InterruptedException {
        // Arguments are positional, so the array order must match the remote method's parameter
        // order. forces and poses have the same Java type, so swapping them still compiles and
        // sends each list in the other's slot.
        Object[] arguments = new Object[]{forces, poses};
        // The remote name is a plain string literal. Renaming this Java method does not change it,
        // and editing the literal changes which remote method is called.
        return rpcClient.request(robotName + ".RobotAlgorithm.calibrateTcpForceSensor",arguments,Object.class);
    }

    /**
     * 标定力觉传感器TCP
     *
     * @param forces 力传感器数据
     * @param poses 位姿数据
     */
    public Object calibrateTcpForceSensor2(List<List<Double>> forces, List<List<Double>> poses) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[]{forces, poses};
        // Same parameters as calibrateTcpForceSensor. Only the "2" suffix in the remote name
        // selects a different remote method.
        return rpcClient.request(robotName + ".RobotAlgorithm.calibrateTcpForceSensor2",arguments,Object.class);
    }

    /**
     * 标定力觉传感器TCP
     *
     * @param forces 力传感器数据
     * @param poses 位姿数据
     * @param mass 负载质量
     * @param cog 负载质心
     */
    public Object calibrateTcpForceSensor3(List<List<Double>> forces, List<List<Double>> poses, Double mass, List<Double> cog) throws ExecutionException, InterruptedException {
        // mass and cog follow forces and poses, matching the order of this method's parameter
        // list.
        Object[] arguments = new Object[]{forces, poses, mass, cog};
        return rpcClient.request(robotName + ".RobotAlgorithm.calibrateTcpForceSensor3",arguments,Object.class);
    }

    /**
     * 传送带校准
     *
     * @param type 传送带类型
     * @param poses 标定位姿
     * @param ticks 各位姿对应的编码器计数
     * @param start_tick 起始编码器计数
     */
    public ConveyorCalibResult calibConveyorTrack(Integer type, List<List<Double>> poses, List<Integer> ticks, Integer start_tick) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[]{type, poses, ticks, start_tick};
        // The reply is decoded into ConveyorCalibResult. Every other method here requests Object,
        // Integer, Boolean or List.
        return rpcClient.request(robotName + ".RobotAlgorithm.calibConveyorTrack",arguments,ConveyorCalibResult.class);
    }

    /**
     * 利用关节传感器校准负载
     *
     * @param joint_pos 关节位置
     * @param torq_sensor 关节力矩传感器数据
     */
    public Object calibPayloadWithJointSensor(List<List<Double>> joint_pos, List<List<Double>> torq_sensor) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[]{joint_pos, torq_sensor};
        return rpcClient.request(robotName + ".RobotAlgorithm.calibPayloadWithJointSensor",arguments,Object.class);
    }

    /**
     * 校准负载参数
     *
     * @param data_no_payload 无负载时的校准数据
     * @param data_with_payload 有负载时的校准数据
     */
    public Integer payloadIdentify(String data_no_payload, String data_with_payload) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[]{data_no_payload, data_with_payload};
        // The comments on payloadCalculateFinished and getPayloadIdentifyResult describe checking
        // whether this calculation has finished, and fetching its result, through separate calls.
        return rpcClient.request(robotName + ".RobotAlgorithm.payloadIdentify",arguments,Integer.class);
    }

    /**
     * 校准负载参数
     *
     * @param file_name 校准数据文件名称
     */
    public Integer payloadIdentify1(String file_name) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[]{file_name};
        // Same calculation as payloadIdentify, but started from one named data file instead of two
        // data strings. "payloadIdentify1" is its own remote name.
        return rpcClient.request(robotName + ".RobotAlgorithm.payloadIdentify1",arguments,Integer.class);
    }

    /**
     * PayloadIdentify接口计算是否完成
     */
    public Integer payloadCalculateFinished() throws ExecutionException, InterruptedException {
        // No arguments, so null is passed in place of the argument array, as in
        // getPayloadIdentifyResult and payloadIdentifyTrajGenFinished.
        return rpcClient.request(robotName + ".RobotAlgorithm.payloadCalculateFinished",null,Integer.class);
    }

    /**
     * 获取PayloadIdentify计算结果
     */
    public Object getPayloadIdentifyResult() throws ExecutionException, InterruptedException {
        // Takes no argument naming a calculation, so nothing on this side tells a payloadIdentify
        // run from a payloadIdentify1 run.
        return rpcClient.request(robotName + ".RobotAlgorithm.getPayloadIdentifyResult",null,Object.class);
    }

    /**
     * 生成负载辨识轨迹
     *
     * @param name 轨迹名称
     * @param TrajConfig 轨迹配置
     */
    public Integer generatePayloadIdentifyTraj(String name, Object TrajConfig) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[]{name, TrajConfig};
        // TrajConfig is sent as an untyped Object, so its shape must match what the remote method
        // expects. Per its comment, payloadIdentifyTrajGenFinished reports whether this generation
        // has completed.
        return rpcClient.request(robotName + ".RobotAlgorithm.generatePayloadIdentifyTraj",arguments,Integer.class);
    }

    /**
     * 轨迹生成是否完成
     */
    public Integer payloadIdentifyTrajGenFinished() throws ExecutionException, InterruptedException {
        return rpcClient.request(robotName + ".RobotAlgorithm.payloadIdentifyTrajGenFinished",null,Integer.class);
    }

    /**
     * 关节摩擦力辨识
     *
     * @param q 关节位置
     * @param qd 关节速度
     * @param qdd 关节加速度
     * @param temp 温度数据
     */
    public Boolean frictionModelIdentify(List<List<Double>> q, List<List<Double>> qd, List<List<Double>> qdd, List<List<Double>> temp) throws ExecutionException, InterruptedException {
        // q, qd, qdd and temp are passed straight through. Nothing here checks that they have the
        // same number of sample rows.
        Object[] arguments = new Object[]{q, qd, qdd, temp};
        return rpcClient.request(robotName + ".RobotAlgorithm.frictionModelIdentify",arguments,Boolean.class);
    }

    /**
     * 标定工件坐标系参数
     *
     * @param q 关节位置
     * @param type 标定类型
     */
    public Object calibWorkpieceCoordinatePara(List<List<Double>> q, Integer type) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[]{q, type};
        return rpcClient.request(robotName + ".RobotAlgorithm.calibWorkpieceCoordinatePara",arguments,Object.class);
    }

    /**
     * 正向动力学
     *
     * @param q 关节位置角度
     * @param torqs 关节力矩
     */
    public Object forwardDynamics(List<Double> q, List<Double> torqs) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[]{q, torqs};
        return rpcClient.request(robotName + ".RobotAlgorithm.forwardDynamics",arguments,Object.class);
    }

    /**
     * 正向运动学
     *
     * @param q 关节位置
     */
    public Object forwardKinematics(List<Double> q) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[]{q};
        return rpcClient.request(robotName + ".RobotAlgorithm.forwardKinematics",arguments,Object.class);
    }

    /**
     * 正向运动学末端位姿
     *
     * @param q 关节位置
     * @param axis_q 轴组关节位置
     */
    public Object forwardKinematicsWithAxisGroup(List<Double> q, List<Double> axis_q) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[]{q, axis_q};
        return rpcClient.request(robotName + ".RobotAlgorithm.forwardKinematicsWithAxisGroup",arguments,Object.class);
    }

    /**
     * 正向运动学
     *
     * @param q 关节位置
     */
    public Object forwardKinematicsAll(List<Double> q) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[]{q};
        return rpcClient.request(robotName + ".RobotAlgorithm.forwardKinematicsAll",arguments,Object.class);
    }

    /**
     * 工具端正向运动学
     *
     * @param q 关节位置
     */
    public Object forwardToolKinematics(List<Double> q) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[]{q};
        return rpcClient.request(robotName + ".RobotAlgorithm.forwardToolKinematics",arguments,Object.class);
    }

    /**
     * forwardDynamics1
     *
     * @param q 关节位置角度
     * @param torqs 关节力矩
     * @param tcp_offset TCP偏移
     */
    public Object forwardDynamics1(java.util.List<java.lang.Double> q, java.util.List<java.lang.Double> torqs, java.util.List<java.lang.Double> tcp_offset) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[]{q, torqs, tcp_offset};
        // Like forwardDynamics, with tcp_offset added as a third positional argument. The fully
        // qualified java.util.List and java.lang.Double are the same types as List and Double
        // elsewhere in this class.
        return rpcClient.request(robotName + ".RobotAlgorithm.forwardDynamics1",arguments,Object.class);
    }

    /**
     * 正向运动学
     *
     * @param q 关节位置
     * @param tcp_offset TCP偏移
     */
    public Object forwardKinematics1(java.util.List<java.lang.Double> q, java.util.List<java.lang.Double> tcp_offset) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[]{q, tcp_offset};
        return rpcClient.request(robotName + ".RobotAlgorithm.forwardKinematics1",arguments,Object.class);
    }

    /**
     * 逆向运动学
     *
     * @param qnear 多解时进行选解的时候参考的关节位置，一般给当前关节位置
     * @param pose 笛卡尔空间位姿
     */
    public Object inverseKinematics(List<Double> qnear, List<Double> pose) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[]{qnear, pose};
        // qnear is sent first and pose second. Both are List<Double>, so swapping them still
        // compiles and only the remote side can notice.
        return rpcClient.request(robotName + ".RobotAlgorithm.inverseKinematics",arguments,Object.class);
    }

    /**
     * 逆向运动学
     *
     * @param qnear 多解时进行选解的时候参考的关节位置，一般给当前关节位置
     * @param axis_q 轴组关节位置
     * @param pose 笛卡尔空间位姿
     */
    public Object inverseKinematicsWithAxisGroup(List<Double> qnear, List<Double> axis_q, List<Double> pose) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[]{qnear, axis_q, pose};
        return rpcClient.request(robotName + ".RobotAlgorithm.inverseKinematicsWithAxisGroup",arguments,Object.class);
    }

    /**
     * 逆向运动学
     *
     * @param pose 笛卡尔空间位姿
     */
    public Object inverseKinematicsAll(List<Double> pose) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[]{pose};
        return rpcClient.request(robotName + ".RobotAlgorithm.inverseKinematicsAll",arguments,Object.class);
    }

    /**
     * 逆向运动学1
     *
     * @param qnear 多解时进行选解的时候参考的关节位置，一般给当前关节位置
     * @param pose 笛卡尔空间位姿
     * @param tcp_offset TCP偏移
     */
    public Object inverseKinematics1(List<Double> qnear, List<Double> pose, List<Double> tcp_offset) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[]{qnear, pose, tcp_offset};
        return rpcClient.request(robotName + ".RobotAlgorithm.inverseKinematics1",arguments,Object.class);
    }

    /**
     * 逆向运动学2
     *
     * @param qnear 多解时进行选解的时候参考的关节位置，一般给当前关节位置
     * @param pose 笛卡尔空间位姿
     */
    public Object inverseKinematics2(List<Double> qnear, List<Double> pose) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[]{qnear, pose};
        // Same signature as inverseKinematics. Only the "2" suffix on the remote name differs.
        return rpcClient.request(robotName + ".RobotAlgorithm.inverseKinematics2",arguments,Object.class);
    }

    /**
     * 逆向运动学
     *
     * @param pose 笛卡尔空间位姿
     * @param tcp_offset TCP偏移
     */
    public Object inverseKinematicsAll1(List<Double> pose, List<Double> tcp_offset) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[]{pose, tcp_offset};
        return rpcClient.request(robotName + ".RobotAlgorithm.inverseKinematicsAll1",arguments,Object.class);
    }

    /**
     * 工具端逆向运动学
     *
     * @param qnear 多解时进行选解的时候参考的关节位置，一般给当前关节位置
     * @param pose 笛卡尔空间位姿
     */
    public Object inverseToolKinematics(List<Double> qnear, List<Double> pose) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[]{qnear, pose};
        return rpcClient.request(robotName + ".RobotAlgorithm.inverseToolKinematics",arguments,Object.class);
    }

    /**
     * 工具端逆向运动学
     *
     * @param pose 笛卡尔空间位姿
     */
    public Object inverseToolKinematicsAll(List<Double> pose) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[]{pose};
        return rpcClient.request(robotName + ".RobotAlgorithm.inverseToolKinematicsAll",arguments,Object.class);
    }

    /**
     * 获取机器人构型
     *
     * @param q 关节位置
     */
    public Object getRobotConfiguration(List<Double> q) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[]{q};
        return rpcClient.request(robotName + ".RobotAlgorithm.getRobotConfiguration",arguments,Object.class);
    }

    /**
     * 生成过渡的关节路点
     *
     * @param q1 起点关节位置角度
     * @param r1 起点交融半径
     * @param q2 终点关节位置角度
     * @param r2 终点交融半径
     * @param d 采样间隔
     */
    public List<List<Double>> pathMovej(List<Double> q1, Double r1, List<Double> q2, Double r2, Double d) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[]{q1, r1, q2, r2, d};
        // List.class carries no element type, so the List<List<Double>> return type is unchecked.
        // Because of type erasure, nothing here confirms that the decoded elements are lists of
        // Double. A mismatch shows up only as a ClassCastException where an element is later used.
        // The same holds for pathBlend3Points, pathBlend3Points1 and pathMoveS.
        return rpcClient.request(robotName + ".RobotAlgorithm.pathMovej",arguments,List.class);
    }

    /**
     * 三点圆弧轨迹路点插补
     *
     * @param type 插补类型
     * @param q_start 起点关节位置角度
     * @param q_via 中间路点关节位置角度
     * @param q_to 终点关节位置角度
     * @param r 交融半径
     * @param d 采样间隔
     */
    public List<List<Double>> pathBlend3Points(Integer type, List<Double> q_start, List<Double> q_via, List<Double> q_to, Double r, Double d) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[]{type, q_start, q_via, q_to, r, d};
        return rpcClient.request(robotName + ".RobotAlgorithm.pathBlend3Points",arguments,List.class);
    }

    /**
     * 三点圆弧轨迹路点插补
     *
     * @param type 插补类型
     * @param q_start 起点关节位置角度
     * @param q_via 中间路点关节位置角度
     * @param q_to 终点关节位置角度
     * @param r 交融半径
     * @param d 采样间隔
     */
    public List<List<Double>> pathBlend3Points1(Integer type, List<Double> q_start, List<Double> q_via, List<Double> q_to, Double r, Double d) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[]{type, q_start, q_via, q_to, r, d};
        // Identical parameters to pathBlend3Points. Only the "1" suffix on the remote name
        // differs.
        return rpcClient.request(robotName + ".RobotAlgorithm.pathBlend3Points1",arguments,List.class);
    }

    /**
     * 计算雅可比矩阵
     *
     * @param q 关节角度
     * @param base_or_end 在基座坐标系还是末端坐标系下的雅可比矩阵
     */
    public Object calcJacobian(List<Double> q, Boolean base_or_end) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[]{q, base_or_end};
        // base_or_end is a boxed Boolean sent as is. A null value is forwarded, not defaulted, and
        // which value selects the base frame is up to the remote side.
        return rpcClient.request(robotName + ".RobotAlgorithm.calcJacobian",arguments,Object.class);
    }

    /**
     * 生成SMOVE的S曲线路点
     *
     * @param qs 关节位置路点
     * @param d 采样间隔
     */
    public List<List<Double>> pathMoveS(List<List<Double>> qs, Double d) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[]{qs, d};
        return rpcClient.request(robotName + ".RobotAlgorithm.pathMoveS",arguments,List.class);
    }

    /**
     * 标定振动参数
     *
     * @param q 关节位置采集数据
     * @param qd 关节速度采集数据
     * @param target_q 关节指令位置数据
     * @param target_qd 关节指令速度数据
     * @param target_qdd 关节指令加速度数据
     * @param tool_offset 末端工具
     */
    public Object calibVibrationParams(List<List<Double>> q, List<List<Double>> qd, List<List<Double>> target_q, List<List<Double>> target_qd, List<List<Double>> target_qdd, List<Double> tool_offset) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[]{q, qd, target_q, target_qd, target_qdd, tool_offset};
        return rpcClient.request(robotName + ".RobotAlgorithm.calibVibrationParams",arguments,Object.class);
    }

    /**
     * 标定振动参数
     *
     * @param record_cache_name 录制数据名字
     * @param tool_offset 末端工具
     */
    public Object calibVibrationParams1(String record_cache_name, List<Double> tool_offset) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[]{record_cache_name, tool_offset};
        return rpcClient.request(robotName + ".RobotAlgorithm.calibVibrationParams1",arguments,Object.class);
    }

    /**
     * 检测是否需要重新标定
     *
     * @param param1 第一组振动参数
     * @param param2 第二组振动参数
     * @param threshold 阈值
     */
    public Integer needVibrationRecalib(Object param1, Object param2, Double threshold) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[]{param1, param2, threshold};
        // param1 and param2 are typed Object and sent unchanged. Nothing here checks that they
        // hold vibration parameters.
        return rpcClient.request(robotName + ".RobotAlgorithm.needVibrationRecalib",arguments,Integer.class);
    }

    /**
     * 添加碰撞检测长方体
     *
     * @param name 碰撞对象唯一名称
     * @param link_name 连杆名称
     * @param sizes 尺寸
     * @param poses 位姿
     */
    public Integer addCollisionBox(String name, String link_name, List<List<Double>> sizes, List<List<Double>> poses) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[]{name, link_name, sizes, poses};
        // Per the comments, name must be unique, and removeCollisionObject takes that same name.
        // The name is therefore the only handle for removing this box later.
        return rpcClient.request(robotName + ".RobotAlgorithm.addCollisionBox",arguments,Integer.class);
    }

    /**
     * 移除碰撞物体
     *
     * @param name 碰撞对象的名称
     */
    public Integer removeCollisionObject(String name) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[]{name};
        return rpcClient.request(robotName + ".RobotAlgorithm.removeCollisionObject",arguments,Integer.class);
    }

    /**
     * 是否发生碰撞
     *
     * @param type 路径类型
     * @param start 关节位置起点
     * @param r1 起点交融半径
     * @param end 关节位置终点
     * @param r2 终点交融半径
     * @param d 碰撞检测的精度
     */
    public Integer validatePath(Integer type, List<Double> start, Double r1, List<Double> end, Double r2, Double d) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[]{type, start, r1, end, r2, d};
        // The answer comes back as an Integer code rather than a Boolean. What each value means is
        // defined by the remote method.
        return rpcClient.request(robotName + ".RobotAlgorithm.validatePath",arguments,Integer.class);
    }

    /**
     * 是否发生碰撞
     *
     * @param type 路径类型
     * @param start 关节位置起点
     * @param r1 起点交融半径
     * @param end 关节位置终点
     * @param r2 终点交融半径
     * @param d 碰撞检测的精度
     * @param check_external_collision 是否检查用户添加的环境障碍物对象
     */
    public Integer validatePath1(Integer type, List<Double> start, Double r1, List<Double> end, Double r2, Double d, Boolean check_external_collision) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[]{type, start, r1, end, r2, d, check_external_collision};
        // Same as validatePath, plus check_external_collision as the seventh argument. Per its
        // comment, this flag decides whether user-added obstacles, such as those from
        // addCollisionBox, are checked.
        return rpcClient.request(robotName + ".RobotAlgorithm.validatePath1",arguments,Integer.class);
    }

    /**
     * 标定远程特征坐标系
     *
     * @param pose 标定位姿
     * @param type 标定类型
     */
    public Object calibRemoteFeatureFrame(List<List<Double>> pose, Integer type) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[]{pose, type};
        return rpcClient.request(robotName + ".RobotAlgorithm.calibRemoteFeatureFrame",arguments,Object.class);
    }

    /**
     * 末端工具在flange坐标系下姿态校准
     *
     * @param pose 标定位姿
     * @param type 标定类型
     */
    public Object calibEndFeatureOriInFlange(List<List<Double>> pose, Integer type) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[]{pose, type};
        return rpcClient.request(robotName + ".RobotAlgorithm.calibEndFeatureOriInFlange",arguments,Object.class);
    }

    /**
     * 末端工具在flange坐标系下位置校准
     *
     * @param pose 末端姿态点
     */
    public Object calibEndFeaturePosInFlange(List<List<Double>> pose) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[]{pose};
        return rpcClient.request(robotName + ".RobotAlgorithm.calibEndFeaturePosInFlange",arguments,Object.class);
    }

    /**
     * mergeDenseWaypoints
     *
     * @param type 计算模式
     * @param points 路点数组
     * @param min_segment_length 最小段长度
     */
    public Object mergeDenseWaypoints(Integer type, List<List<Double>> points, Double min_segment_length) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[]{type, points, min_segment_length};
        return rpcClient.request(robotName + ".RobotAlgorithm.mergeDenseWaypoints",arguments,Object.class);
    }

    /**
     * 线性轴在基座坐标系方向标定
     *
     * @param poses 基座坐标系下的位姿
     */
    public Object calibLinearAxisInBase(List<List<Double>> poses) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[]{poses};
        return rpcClient.request(robotName + ".RobotAlgorithm.calibLinearAxisInBase",arguments,Object.class);
    }

    /**
     * 旋转轴在基座坐标系方向标定
     *
     * @param poses 基座坐标系下的位姿
     * @param axis_positions 轴位置
     */
    public Object calibRotaryAxisInBase(List<List<Double>> poses, List<Double> axis_positions) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[]{poses, axis_positions};
        return rpcClient.request(robotName + ".RobotAlgorithm.calibRotaryAxisInBase",arguments,Object.class);
    }

    /**
     * 双机器人基座标定
     *
     * @param poses_in_base1 坐标系1下的位姿
     * @param poses_in_base2 坐标系2下的位姿
     */
    public Object calibDualBase(List<List<Double>> poses_in_base1, List<List<Double>> poses_in_base2) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[]{poses_in_base1, poses_in_base2};
        return rpcClient.request(robotName + ".RobotAlgorithm.calibDualBase",arguments,Object.class);
    }

    /**
     * 计算搜索点
     *
     * @param point_in 输入点
     * @param alpha 角度参数
     */
    public Object calculateSearchPoint(List<List<Double>> point_in, Double alpha) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[]{point_in, alpha};
        return rpcClient.request(robotName + ".RobotAlgorithm.calculateSearchPoint",arguments,Object.class);
    }
}
