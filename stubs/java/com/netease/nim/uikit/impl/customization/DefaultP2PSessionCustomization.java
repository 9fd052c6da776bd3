/* Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit), which no registry serves: a plain P2P chat screen over the NIM stand-in. */
package com.netease.nim.uikit.impl.customization;

import java.io.Serializable;

public class DefaultP2PSessionCustomization implements Serializable {
}
