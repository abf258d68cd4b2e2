/* Stand-in for the Vlion ad SDK, which no registry here serves: a plain fill, no network. */
package cn.vlion.ad.inland.core.config;

public class VlionSlotConfig {
    final String slotId;
    final int width;
    final int height;

    VlionSlotConfig(Builder builder) {
        slotId = builder.slotId;
        width = builder.width;
        height = builder.height;
    }

    public static class Builder {
        private String slotId;
        private int width;
        private int height;

        public Builder setSlotID(String slotId) {
            this.slotId = slotId;
            return this;
        }

        /** The stand-in answers at once, so the tolerated wait is not kept. */
        public Builder setTolerateTime(int seconds) {
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public VlionSlotConfig build() {
            return new VlionSlotConfig(this);
        }
    }
}
