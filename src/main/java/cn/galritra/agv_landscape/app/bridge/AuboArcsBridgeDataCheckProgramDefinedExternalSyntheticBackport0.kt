package cn.galritra.agv_landscape.app.bridge

// Empty synthetic backport holder class.
class `AuboArcsBridgeData$CheckProgramDefined$$ExternalSyntheticBackport0`
