/*
 * Lists the encoder's lifecycle states, each paired with a fixed integer code that getValue
 * exposes, and names each state for display.
 */
package net.lanvarel.nanoStream.streamer.util;

/**
 * enum for the nanoStream's encoder state.
 *
 */
public enum EncoderState {

    CREATED(0),
    INITIALIZED(1),
    RUNNING(2),
    STOPPED(3),
    VOID(4);

    private int value;

    EncoderState(int value){
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }


    @Override
    public String toString(){

        String state;

        // The label follows the numeric code, and since codes 0 to 4 all match a case, these
        // constants never yield UNKNOWN.
        switch(this.value) {
            case 0: state = "CREATED";
            break;

            case 1: state = "INITIALIZED";
            break;

            case 2: state = "RUNNING";
            break;

            case 3: state = "STOPPED";
            break;

            case 4: state = "VOID";
            break;

            default: state = "UNKNOWN";
        }

        return state;
    }

}
