/*
 * Robot modes with integer codes from -1 to 11; each code is its ordinal minus one, so Idle is
 * ordinal 6 and code 5.
 */
package cn.galritra.aubo_sdk.aubo.enums;

public enum RobotModeType {
    NoController(-1), Disconnected(0), ConfirmSafety(1), Booting(2), PowerOff(3),
    PowerOn(4), Idle(5), BrakeReleasing(6), BackDrive(7), Running(8),
    Maintaince(9), Error(10), PowerOffing(11);

    private final Integer code;

    RobotModeType(Integer code) {
        this.code = code;
    }
}
