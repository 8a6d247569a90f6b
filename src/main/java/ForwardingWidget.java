public abstract class ForwardingWidget extends BaseDefinition {

	public int depth = -1842996776;

	protected ForwardingWidget() {
	}

	void forwardPrimary(int mouseX, int mouseY, int heldButton, int pressedButton, int releasedButton, int modifiers, int dx, int dy, int extra) {
		Model2 child = this.findChild(494723327);
		if (child != null) {
			this.depth = 1 * child.depth;
			child.forwardToChildChecked(mouseX, mouseY, heldButton, pressedButton, releasedButton, modifiers, dx, dy, extra);
		}

	}

	public static void flushCache(byte guard) {
		try {
			PlayerAppearance.cache.clear();
		}
		catch (RuntimeException e) {
			throw HslColour.wrapError(e, new StringBuilder().append("ca.g(").append(')').toString());
		}
	}

	protected Model2 findChild(int sortOrder) {
		try {
			return null;
		}
		catch (RuntimeException e) {
			throw HslColour.wrapError(e, new StringBuilder().append("ca.c(").append(')').toString());
		}
	}

	void forwardToChildChecked(int mouseX, int mouseY, int heldButton, int pressedButton, int releasedButton, int modifiers, int dx, int dy, int extra) {
		try {
			Model2 child = this.findChild(55979311);
			if (child != null) {
				this.depth = 1 * child.depth;
				child.forwardToChildChecked(mouseX, mouseY, heldButton, pressedButton, releasedButton, modifiers, dx, dy, extra);
			}

		}
		catch (RuntimeException e) {
			throw HslColour.wrapError(e, new StringBuilder().append("ca.ao(").append(')').toString());
		}
	}

	protected Model2 getSelectedChild() {
		return null;
	}

	protected Model2 getFirstChild() {
		return null;
	}

	protected Model2 getLastChild() {
		return null;
	}

	void forwardAlt(int mouseX, int mouseY, int heldButton, int pressedButton, int releasedButton, int modifiers, int dx, int dy, int extra) {
		Model2 child = this.findChild(486282967);
		if (child != null) {
			this.depth = 1 * child.depth;
			child.forwardToChildChecked(mouseX, mouseY, heldButton, pressedButton, releasedButton, modifiers, dx, dy, extra);
		}

	}

	void forwardOther(int mouseX, int mouseY, int heldButton, int pressedButton, int releasedButton, int modifiers, int dx, int dy, int extra) {
		Model2 child = this.findChild(1750614735);
		if (child != null) {
			this.depth = 1 * child.depth;
			child.forwardToChildChecked(mouseX, mouseY, heldButton, pressedButton, releasedButton, modifiers, dx, dy, extra);
		}

	}

	void forwardRemote(int mouseX, int mouseY, int heldButton, int pressedButton, int releasedButton, int modifiers, int dx, int dy, int extra) {
		Model2 child = this.findChild(1569747019);
		if (child != null) {
			this.depth = 1 * child.depth;
			child.forwardToChildChecked(mouseX, mouseY, heldButton, pressedButton, releasedButton, modifiers, dx, dy, extra);
		}

	}

	static final void resetClientState(byte guard) {
		try {
			client.packetOut.writeOpcode(214, -1710317388);
			client.packetOut.writeByte(0, -785859561);
		}
		catch (RuntimeException e) {
			throw HslColour.wrapError(e, new StringBuilder().append("ca.dz(").append(')').toString());
		}
	}

}
