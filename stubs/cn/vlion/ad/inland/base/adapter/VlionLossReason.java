/* Stand-in for the Vlion ad SDK, which no registry here serves: a plain fill, no network. */
package cn.vlion.ad.inland.base.adapter;

public enum VlionLossReason {
    TimeOut
}
