/*
 * Flags overlapping map markers. On camera moves it projects visible, in-region, unfiltered
 * markers to screen points, sorts ranked markers first, and groups them with CellGrouper using the
 * configured collision distance converted from dp to px. In each group the refer marker is marked
 * not collided and every other member is marked collided. The collidedMarkers field keeps the
 * previous pass's result, so refreshCollision can tell newly collided markers from recovered ones.
 * updateCollisionState has to run after markers change, because both camera callbacks do nothing
 * while collisionEnabled is false.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.app.core.MarkerOverlay;
import com.alibaba.ariver.commonability.map.app.data.MarkerCollision;
import com.alibaba.ariver.commonability.map.app.marker.grid.Cell;
import com.alibaba.ariver.commonability.map.app.marker.grid.CellGrouper;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKHolder;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import talrenor.map.wrapper.ProjectionWrapper;

public class MarkerCollisionController extends BaseMapController {
		/**
		 * Ids of markers flagged collided in the last refresh. The whole content is replaced in
		 * refreshCollision.
		 */
		public ConcurrentHashMap<String, MarkerOverlay> collidedMarkers = new ConcurrentHashMap<>();

		/**
		 * Set by updateCollisionState and checked first by both camera callbacks.
		 */
		public boolean collisionEnabled;

		public MarkerCollisionController(H5MapContainer container) {
				super(container);
		}

		public final Map<String, MarkerOverlay> collectCollidedMarkers(ProjectionWrapper projection) {

				// This local map shadows the field and holds only this pass's result. It comes
				// back empty when the collision config or the context is missing.
				Map<String, MarkerOverlay> collidedMarkers = new HashMap<>();
				MarkerCollision markerCollision = mapContainer.config.getMarkerCollision();
				if (null == markerCollision) {
						return collidedMarkers;
				}
				Context context = mapContainer.getContext();
				if (null == context) {
						return collidedMarkers;
				}
				List<Cell> elements = new ArrayList<>();
				Map<String, MarkerOverlay> markers = mapContainer.markers.overlays;
				for (Map.Entry<String, MarkerOverlay> entry : markers.entrySet()) {
						MarkerOverlay overlay = entry.getValue();
						// Hidden, out-of-region and filtered markers take no part, and their
						// screenPoint is not updated.
						if (overlay.isVisible() && overlay.isInRegion() && !overlay.isFiltered()) {
								overlay.screenPoint = projection.toScreenPoint(overlay.getPosition());
								elements.add(new Cell(overlay));
						}
				}
				// higher rank first
				Collections.sort(elements, new Comparator<Cell>() {
						@Override
						public int compare(Cell cell1, Cell cell2) {
								boolean ranked1 = isRanked(cell1);
								boolean ranked2 = isRanked(cell2);
								if (ranked1 && ranked2) {
										MarkerOverlay source = (MarkerOverlay) cell1.target;
										MarkerOverlay target = (MarkerOverlay) cell2.target;
										// Arguments are swapped to sort by descending rank:
										// rank 5 sorts before rank 2. Cells with a missing
										// marker or rank sort after ranked ones and compare
										// as equal to each other.
										return target.marker.rank.compareTo(source.marker.rank);
								}
								// Two unranked cells compare equal. Collections.sort is stable, so
								// they keep their map-iteration order.
								if (ranked1 == ranked2) {
										return 0;
								}
								return ranked1 ? -1 : 1;
						}
				});
				// Example: with collisionDistance 20 and dpToPx scaling by 3, the grouper gets 60
				// px. A fractional result is truncated by the int cast.
				List<Cell> groups = CellGrouper.group(elements, (int) mapContainer.metricsController.dpToPx(markerCollision.collisionDistance));
				for (Cell group : groups) {
						// Cells that target a marker directly are skipped. Only grouping cells
						// with a refer and children are processed.
						if (group.target instanceof MarkerOverlay) {
								continue;
						}
						if (group.refer == null || !(group.refer.target instanceof MarkerOverlay)) {
								RVLogger.w("RVEmbedMapView", "cell refer is not marker");
								continue;
						}
						MarkerOverlay referMarker = (MarkerOverlay) group.refer.target;
						// The refer marker is cleared of collision and kept out of the result, and
						// the identity check below stops it from being flagged as its own child.
						referMarker.setCollided(false);
						List<MarkerOverlay> childCollided = new ArrayList<>();
						for (Cell child : group.children) {
								if (!(child.target instanceof MarkerOverlay)) {
										RVLogger.w("RVEmbedMapView", "cell child target is not marker");
										continue;
								}
								MarkerOverlay childMarker = (MarkerOverlay) child.target;
								if (childMarker == referMarker) {
										continue;
								}
								childMarker.setCollided(true);
								childCollided.add(childMarker);
								// Markers with an empty id are flagged collided but left out of
								// the result map, so refreshCollision never tracks them.
								if (!TextUtils.isEmpty(childMarker.id)) {
										collidedMarkers.put(childMarker.id, childMarker);
								}
						}
				}
				return collidedMarkers;
		}

		public final void refreshCollision(RVCameraPosition cameraPosition, boolean forceUpdate) {
				if (mapContainer.debug) {
						RVLogger.d("RVEmbedMapView", "doCollisionMarkers: " + cameraPosition.target.getLatitude() + "," + cameraPosition.target.getLongitude() + " " + cameraPosition.zoom + " " + forceUpdate);
				}
				ProjectionWrapper projection = mapContainer.getAMap().getProjection();
				Map<String, MarkerOverlay> recoverMarkers = new HashMap<>();
				Map<String, MarkerOverlay> removeCollidedMarkers = new HashMap<>();
				Map<String, MarkerOverlay> newCollidedMarkers = collectCollidedMarkers(projection);
				Map<String, MarkerOverlay> markers = mapContainer.markers.overlays;
				// Example: if the last pass collided a and b and this pass collides b and c, then
				// c is counted as added, a is counted as removed and reset, and b is unchanged.
				for (Map.Entry<String, MarkerOverlay> entry : markers.entrySet()) {
						String markerId = entry.getKey();
						MarkerOverlay overlay = entry.getValue();
						// Collided markers are counted in recoverMarkers for the log only and are
						// not refreshed here. Their flag was already set in
						// collectCollidedMarkers.
						if (newCollidedMarkers.containsKey(markerId)) {
								if (!collidedMarkers.containsKey(markerId)) {
										recoverMarkers.put(markerId, overlay);
								}
								continue;
						}
						// A marker collided last pass but not now has its collision target and
						// flag reset. Every non-collided marker is then refreshed.
						if (collidedMarkers.containsKey(markerId)) {
								removeCollidedMarkers.put(markerId, overlay);
								overlay.setCollisionTarget(null);
								overlay.setCollided(false);
						}
						overlay.refresh();
				}
				// The previous set is replaced only after the loop, which needed both the old and
				// the new ids.
				collidedMarkers.clear();
				collidedMarkers.putAll(newCollidedMarkers);
				RVLogger.d("RVEmbedMapView", "add collision " + recoverMarkers.size() + " markers"
						+ " and delete collision " + removeCollidedMarkers.size() + " markers"
						+ " with total collision " + newCollidedMarkers.size() + " markers");
		}

		public boolean isCollisionEnabled() {
				return collisionEnabled;
		}

		private static boolean isRanked(Cell cell) {
				if (!(cell.target instanceof MarkerOverlay)) {
						return false;
				}
				MarkerOverlay overlay = (MarkerOverlay) cell.target;
				return overlay.marker != null && overlay.marker.rank != null;
		}

		/**
		 * Skipped for the web map SDK and when the settings turn collision off. Exceptions are
		 * logged, so a camera move never fails because of a collision error.
		 */
		public void onCameraMove(RVCameraPosition position, boolean forceUpdate) {
				if (!collisionEnabled) {
						return;
				}
				MapSDKHolder amap = mapContainer.getAMap();
				if (amap != null && amap.isWebMapSdk()) {
						return;
				}
				if (!mapContainer.settings.isMarkerCollisionEnabled()) {
						return;
				}
				try {
						refreshCollision(position, forceUpdate);
				} catch (Throwable throwable) {
						RVLogger.e("RVEmbedMapView", throwable);
				}
		}

		/**
		 * Uses the same gates as onCameraMove, but always passes forceUpdate as false.
		 */
		public void onCameraMoveEnd(RVCameraPosition position) {
				if (!collisionEnabled) {
						return;
				}
				MapSDKHolder amap = mapContainer.getAMap();
				if (amap != null && amap.isWebMapSdk()) {
						return;
				}
				if (!mapContainer.settings.isMarkerCollisionEnabled()) {
						return;
				}
				try {
						refreshCollision(position, false);
				} catch (Throwable throwable) {
						RVLogger.e("RVEmbedMapView", throwable);
				}
		}

		/**
		 * Recomputes collisionEnabled from scratch. It is false when there are no markers and
		 * becomes true as soon as any overlay is collidable.
		 */
		public void updateCollisionState() {
				Map<String, MarkerOverlay> markers = mapContainer.markers.overlays;
				collisionEnabled = false;
				if (markers.size() == 0) {
						return;
				}
				for (Map.Entry<String, MarkerOverlay> entry : markers.entrySet()) {
						MarkerOverlay overlay = entry.getValue();
						if (overlay.isCollidable()) {
								collisionEnabled = true;
								break;
						}
				}
		}
}
