/*
 * Lists thirteen modes; ordinals follow declaration order, so reordering changes each ordinal.
 */
package cn.galritra.agv_landscape.data.response

enum class RobotModeType {
    NoController,   
    Disconnected,   
    ConfirmSafety,  
    Booting,        
    PowerOffing,    
    PowerOff,       
    PowerOn,        
    Idle,           
    BrakeReleasing, 
    BackDrive,
    Running,
    Maintaince,
    Error
}
