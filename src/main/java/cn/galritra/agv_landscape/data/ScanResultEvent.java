/*
 * Carries one scan result string together with an int source tag as a mutable value object; the
 * constructor sets both, and the setters can replace either later.
 */
package cn.galritra.agv_landscape.data;

public class ScanResultEvent {
    private String scanResult;
    private int typeSource ;

    public int getTypeSource() {
        return typeSource;
    }

    public void setTypeSource(int typeSource) {
        this.typeSource = typeSource;
    }

    public ScanResultEvent(String scanResult, int typeSource) {
        this.scanResult = scanResult;
        this.typeSource = typeSource;
    }

    public String getScanResult() {
        return scanResult;
    }

    public void setScanResult(String scanResult) {
        this.scanResult = scanResult;
    }

}
