package com.valneno.pointwall;

import com.callback.step.StepCallback;

final class AwardCallback implements StepCallback {
	final ListenThread outer;
	private final int index;
	AwardCallback(ListenThread outer, int index) {
		this.outer=outer;
		this.index=index;
	}
	
	@Override
	public void onFailure() {
		((AdItem)this.outer.service.mTestAds.get(this.index)).setAwarded(false);
	}

	@Override
	public void onSuccess() {
		((AdItem)this.outer.service.mTestAds.get(this.index)).setAwarded(false);
		this.outer.service.mTestAds.remove(this.index);

	}
}
