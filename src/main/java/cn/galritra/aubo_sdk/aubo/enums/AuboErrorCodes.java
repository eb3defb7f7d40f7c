package cn.galritra.aubo_sdk.aubo.enums;

/**
 * Each constant carries a fixed numeric code that may differ from its ordinal, so convert through
 * getCode rather than ordinal().
 */
public enum AuboErrorCodes {

    AUBO_OK(0),    //!< no error

    AUBO_BAD_STATE(1),    //!< state machine is in an incorrect state
    AUBO_QUEUE_FULL(2),    //!< the enqueue operation could not be completed because the queue has reached capacity
    AUBO_BUSY(3),
    AUBO_TIMEOUT(4),   //!< the requested operation has timed-out
    AUBO_INVL_ARGUMENT(5),   //!< an argument was invalid
    AUBO_NOT_IMPLETEMENT(6),   //!< the requested operation is not yet implemented
    AUBO_NO_ACCESS(7),   //!< no access for user
    AUBO_CONN_REFUSED(8),    //!< connect refused
    AUBO_CONN_RESET(9),    //!< connect reset
    AUBO_INPROGRESS(10),      //!< async io not finished
    AUBO_EIO(11),      //!< io error
    AUBO_NOBUFFS(12),    //!< buff not enough
    AUBO_REQUEST_IGNORE(13),
    AUBO_ALGORITHM_PLAN_FAILED(14),
    AUBO_VERSION_INCOMPAT(15),
    AUBO_DIMENSION_ERR(16),
    AUBO_SINGULAR_ERR(17),
    AUBO_POS_BOUND_ERR(18),
    AUBO_INIT_POS_ERR(19),
    AUBO_ELP_SETTING_ERR(20),
    AUBO_TRAJ_GEN_FAIL(21),
    AUBO_TRAJ_SELF_COLLISION(22),

    AUBO_IK_NO_CONVERGE(23),
    AUBO_IK_OUT_OF_RANGE(24),
    AUBO_IK_CONFIG_DISMATCH(25),
    AUBO_IK_JACOBIAN_FAILED(26),
    AUBO_IK_NO_SOLU(27),
    AUBO_IK_UNKOWN_ERROR(28),
    AUBO_MOVE_IGNORED_SERVOMODE(29),
    AUBO_MOVE_INVALID_SPEED_VALUE(30),
    AUBO_MOVE_INVALID_ACCELERATION_VALUE(31),
    AUBO_INVALID_FILE_PATH(32),

    /**
     * Codes jump here from 32 to 100, so ordinal and code part ways: AUBO_INST_QUEUED is ordinal
     * 33 but code 100.
     */
    AUBO_INST_QUEUED(100),
    AUBO_INTERNAL_ERR(101),

    /**
     * This group starts at 200, so AUBO_BADSTATE_THREAD_DETACHED has ordinal 35 and code 200.
     */
    AUBO_BADSTATE_THREAD_DETACHED(200),
    AUBO_BADSTATE_THREAD_KILLED(201),
    AUBO_BADSTATE_TASK_NOT_FOUND(202),
    AUBO_BADSTATE_RTM_NOT_STARTED(203),
    AUBO_BADSTATE_RTM_NOT_STOPPED(204),
    AUBO_BADSTATE_RTM_NOT_PAUSED(205),
    AUBO_BADSTATE_RTM_ABORTING(206),
    AUBO_BADSTATE_PSTOP(207),
    AUBO_BADSTATE_ROBOT_ESTOP(208),
    AUBO_BADSTATE_SYSTEM_ESTOP(209),
    AUBO_BADSTATE_INVALID_ROBOT_MODE(210),
    AUBO_BADSTATE_INVALID_SAFETY_MODE(211),
    AUBO_BADSTATE_ROBOT_NOT_RUNNING(212),
    AUBO_BADSTATE_ROBOT_NOT_POWERED_OFF(213),
    AUBO_BADSTATE_SERIAL_OPEN_FAILED(214),
    AUBO_BADSTATE_SERIAL_NOT_A_TERMINAL(215),
    AUBO_BADSTATE_SERIAL_CONFIG_FAILED(216),
    AUBO_BADSTATE_KINEMATICS_COMPENSATE_FAILED(217),
    AUBO_BADSTATE_ROBOT_NOT_STEADY(218),
    AUBO_BADSTATE_FREE_DRIVE_ACTIVE(219),
    AUBO_BADSTATE_FORCE_CTRL_ACTIVE(220),
    AUBO_BADSTATE_SIMULATION_MODE_ACTIVE(221),
    AUBO_BADSTATE_MB_ERROR(222),
    AUBO_BADSTATE_MB_TIMEOUT(223),


    /**
     * Highest code, kept last; new constants go above it so the numbered groups stay together.
     */
    AUBO_ERR_UNKOWN(99999),

    /**
     * The lone semicolon ends the constant list, so the trailing comma above is allowed.
     */
    ;

    /**
     * Boxed Integer: compare codes with equals, since == only matches cached values from -128 to
     * 127, not 200 or 99999.
     */
    private final Integer code;

    AuboErrorCodes(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
