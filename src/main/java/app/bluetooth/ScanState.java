/*
 * Names the two scan states: idle or scanning.
 */
package app.bluetooth;

public enum ScanState {
    STATE_IDLE(-1),
    STATE_SCANNING(1);

    ScanState(int state){

    }
}
