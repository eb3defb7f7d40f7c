package cn.galritra.agv_landscape.data.enum_

/**
 * Values skip 9, so value and ordinal part ways from MAP_EDIT_CONTINUOUS_DEPLOYMENT_ROUTE onward:
 * it has value 10 but ordinal 9. Never use value as an index into entries.
 */
enum class MapEditType(val value: Int) {

    /**
     * Initial type
     */
    DEFAULT(0),

    /**
     * Station add
     */
    MAP_EDIT_TYPE_STATION_ADD(1),

    /**
     * Route edit
     */
    ROUTE_EDIT(2),

    /**
     * Station to add Robot
     */
    STATION_MOVE_ROBOT(3),

    /**
     * Station edit
     */
    MAP_EDIT_TYPE_STATION_EDIT(4),

    /**
     * Route edit
     */
    MAP_EDIT_TYPE_ROUTE_EDIT(5),

    /**
     * Area Map Edit
     */
    MAP_EDIT_TYPE_AREA_MAP(6),

    /**
     * Embellish Map Edit
     */
    MAP_EDIT_TYPE_EMBELLISH_MAP(7),

    /**
     * Robot Relocation Edit
     */
    MAP_EDIT_TYPE_RELOCATION(8),

    /**
     * Continuous Deployment Route Edit
     */
    MAP_EDIT_CONTINUOUS_DEPLOYMENT_ROUTE(10),

    /**
     * Rotate map
     */
    MAP_EDIT_TYPE_ROTATE_MAP(11),

    /**
     * Modify origin
     */
    MAP_EDIT_TYPE_MODIFY_ORIGIN(12)
}
