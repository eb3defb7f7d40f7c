/*
 * Enumerates move command types, each pairing a constant with its string type; continuous and step
 * variants cover joint, line and extension axes.
 */
package cn.galritra.agv_landscape.data.repository

/**
 * note:主从关节移动命令类型
 */
enum class MoveType(val type: String) {

    /**
     * 关节连续移动
     */
    JointMove(type = "JointMove"),

    /**
     * 直线连续移动
     */
    LineMove(type = "LineMove"),

    /**
     * 关节步进移动,单次相对移动
     */
    JointStepMove(type = "JointStepMove"),

    /**
     * 直线步进移动,单次相对移动
     */
    LineStepMove(type = "LineStepMove"),

    //拓展轴运动
    SpeedExtJoint(type = "speedExtJoint"),//拓展轴连续运动

    /**
     * Like SpeedExtJoint, its string starts lowercase, so comparing type with the constant's name
     * would not match.
     */
    SpeedExtJointStep(type = "speedExtJointStep"),//拓展轴相对运动
}
