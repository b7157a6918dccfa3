package com.global.seller.center.home.nsmd.dto;

import java.io.Serializable;

/**
 * Has no fields, so an instance carries only its type.
 */
public class ChallengeRewardTypeItem implements Serializable {
}
