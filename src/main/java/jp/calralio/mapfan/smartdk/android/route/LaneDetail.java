/*
 * Holds one lane's direction, exit flag and value, and serializes them by hand: a version double
 * first, then mDir, mToOut and mValue in that order, which readObject must read back in the same
 * order.
 */
package jp.calralio.mapfan.smartdk.android.route;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

class LaneDetail implements Serializable {
    private static final long serialVersionUID = 1427511336881938058L;
    /**
     * Written at the head of every stream; a stream whose stored version is greater than this is
     * not read further, so the fields stay at 0 and false.
     */
    private static double mVersion = 2.0;
	static String tag = "LaneDetail";

    protected int mDir;         // 進行方向 0=直進、1=右折、2=左折、 3=U（左）
    protected boolean mToOut;   // 外に出る   0=外に出ない、 1=外に出る
    protected int mValue;       // 進入禁止/可能
    
    private void writeObject(final ObjectOutputStream out) throws IOException {
        out.writeDouble(mVersion);
        out.writeInt(mDir);
        out.writeBoolean(mToOut);
        out.writeInt(mValue);
        RouteLog.D(tag, "writeObject");
    }

    private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
    	double dataVersion = in.readDouble();
    	RouteLog.D(tag, "readObject mVersion=" + Double.toString(mVersion) + " dataVersion=" + Double.toString(dataVersion));
        if (dataVersion <= mVersion) {
            mDir = in.readInt();
            mToOut = in.readBoolean();
            mValue = in.readInt();
        }
    }
}
