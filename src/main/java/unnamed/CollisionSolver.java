/*
 * Computes contacts between pairs of actors whose shapes, or parts of composite shapes, are
 * polygons (more than one vertex) or single vertices with a radius. It uses separating-axis tests
 * on fixed-point vectors. The entry points pick a builder by vertex count. Each builder tests
 * candidate axes through computeSeparation or computeSeparationAlongEdge, keeps the axis of least
 * overlap in shared static fields, orients it from b towards a, and picks the nearest one or two
 * vertices per side to fill a reused, pooled or new Contact. Every scratch vector, the best axis,
 * its depth and the owner flag are static, so calls must not overlap and a returned vector is
 * overwritten by the next call.
 */
package unnamed;

/**
 * The class responsible for calculating
 * collisions.
 */
public class CollisionSolver {

	/**
	 * Right shift applied after each product of two coordinates, so dot and cross products return
	 * to the scale of their inputs; buildSimpleContact also shifts a difference up by S before
	 * dividing it by a length.
	 */
	private static final int S = 12;
	/**
	 * How far, in projected units, the second point must lie past the cached edge's line for
	 * computeSeparatingAxis to report an axis.
	 */
	private static final int MIN_DISTANCE = 32;
	/**
	 * Overlap below which buildDualChainContact ranks edge axes by their cross product with
	 * relativeOffset instead of by depth alone.
	 */
	private static final int DEPTH_THRESHOLD = 320;
	/**
	 * Bias towards the vertex or end-point axis, which replaces the best edge axis even when up to
	 * this much deeper: an edge at 1000 against a vertex axis at 1200 gives 1200 < 1256, so the
	 * vertex axis wins.
	 */
	private static final int PRECISION = 256;

	/**
	 * General scratch vectors; clipLimit, the orientation steps and computeSeparatingAxis all
	 * overwrite them, so no value kept here survives a call into another method of this class.
	 */
	private static Vector2 vectorA = new Vector2();
	private static Vector2 vectorB = new Vector2();
	private static Vector2 vectorC = new Vector2();
	private static Vector2 vectorD = new Vector2();
	
	/**
	 * Holds offsets between positions; computeClosestPoint returns it directly for single-vertex
	 * shapes.
	 */
	private static Vector2 scratchPoint = new Vector2();
	/**
	 * Unit normal of the cached edge in the cached builders and computeSeparatingAxis, which
	 * returns this very object.
	 */
	private static Vector2 axis = new Vector2();
	/**
	 * Axis of least overlap found so far, later oriented and negated in place; finishSingleContact
	 * and clipLimit read it as the normal.
	 */
	private static Vector2 bestPoint = new Vector2();
	/**
	 * Copy of the chosen normal passed to obtainContact; clipLimit casts rays along it for points
	 * of the first point set.
	 */
	private static Vector2 contactPoint = new Vector2();
	/**
	 * Offset to the nearest vertex or edge end found within the margins, normalized before it is
	 * tested as an axis.
	 */
	private static Vector2 fallbackPoint = new Vector2();
	private static Vector2 relativeOffset = new Vector2();
	/**
	 * True when the chosen axis came from the first shape's edges, false when it came from b's
	 * edges or the cached edge's own normal; clipLimit compares it with each candidate's side.
	 */
	private static boolean flipped = false;
	/**
	 * Overlap along bestPoint. selectClosestPair reads it as a tolerance and clipLimit as a depth,
	 * so the builder must set it before either runs.
	 */
	private static int bestValue = 0;
	
	/**
	 * Up to two vertices per side chosen by selectClosestPair, with their projection distance from
	 * that side's lowest vertex in deltasA and deltasB; index 0 is the lowest and has delta 0.
	 */
	private static Vector2[] candidatesA = new Vector2[2];
	private static Vector2[] candidatesB = new Vector2[2];
	private static int[] deltasA = new int[2];
	private static int[] deltasB = new int[2];
	/**
	 * The cached edge's two end points, used as a two-point set by the projection and pairing
	 * helpers.
	 */
	private static Vector2[] edgePair = new Vector2[2];
	/**
	 * Sweep vectors for a cached edge or a query point; two entries cover every index the helpers
	 * read for such a set.
	 */
	private static Vector2[] defaultPoints = new Vector2[] {new Vector2(), new Vector2()};
	
	/**
	 * Per-vertex sweep vectors for the current first and second point sets, indexed in step with
	 * the vertex arrays passed to the projection helpers; every builder and computeClosestPoint
	 * set both before testing an axis.
	 */
	private static Vector2[] sweepPointsA;
	private static Vector2[] sweepPointsB;
	
	/**
	 * Handles collision between two actors.
	 * 
	 * @param a The first actor
	 * @param b The second actor
	 * @return A calculated Contact instance, or null if none exists.
	 */
	public static Contact collide(Actor a, Actor b) {
		// An ignored contact ends the test; otherwise the found contact, possibly null, goes to
		// the builder to be reused.
		Contact contact = a.findContact(b);
		if (contact != null && contact.ignored) return null;
		// More than one vertex is handled as a polygon; a single vertex is handled as a round
		// shape using its radius.
		if (a.shape.vertices.length > 1) {
			if (b.shape.vertices.length > 1) { // both shapes are polygons
				return buildDualChainContact(a, 0, b, 0, contact);
			}
			else { // polygon against a single vertex
				return buildChainContact(a, 0, b, 0, contact);
			}
		}
		else {
			if (b.shape.vertices.length > 1) { // single vertex against a polygon
				// buildChainContact takes the polygon first, so the actors are swapped and the
				// contact has b as its first actor.
				return buildChainContact(b, 0, a, 0, contact);
			}
			else { // two single vertices
				return buildSimpleContact(a, 0, b, 0, contact);
			}
		}
	}
	
	/**
	 * Handles collision between two actors, using part indices.
	 * 
	 * @param a The first actor
	 * @param i The part index for shape of the first actor
	 * @param b The second actor
	 * @param j The part index for shape of the second actor
	 * @return A calculated Contact instance, or null if none exists.
	 */
	public static Contact collideAt(Actor a, int i, Actor b, int j) {
		Contact contact = a.findContact(i, b, j);
		if (contact != null && contact.ignored) return null;
		// For a composite shape only the indexed part's vertex count decides the case; a plain
		// shape ignores the index.
		boolean chainA = false;
		if (a.shape instanceof CompositeShape) {
			CompositeShape shape = (CompositeShape) a.shape;
			chainA = shape.parts[i].vertices.length > 1;
		}
		else {
			chainA = a.shape.vertices.length > 1;
		}
		boolean chainB = false;
		if (b.shape instanceof CompositeShape) {
			CompositeShape shape = (CompositeShape) b.shape;
			chainB = shape.parts[j].vertices.length > 1;
		}
		else {
			chainB = b.shape.vertices.length > 1;
		}
		if (chainA) { 
			if (chainB) { // both parts are polygons
				return buildDualChainContact(a, i, b, j, contact);
			}
			else { // polygon against a single vertex
				return buildChainContact(a, i, b, j, contact);
			}
		}
		else { 
			if (chainB) { // single vertex against a polygon
				return buildChainContact(b, j, a, i, contact);
			}
			else { // two single vertices
				return buildSimpleContact(a, i, b, j, contact);
			}
		}
	}

	/**
	 * Tests a against the edge stored at index in the cache, whose end points and type come from
	 * the cache's parallel arrays; the edge's owner comes from cache.other().
	 */
	protected static Contact collideCached(Actor a, ContactCache cache, int index) {
		Contact contact = cache.lookup(a, 0, index);
		if (contact != null && contact.ignored) return null;
		Contact newContact;
		if (a.shape.vertices.length > 1) { // polygon against the cached edge
			newContact = CollisionSolver.buildVertexContact(
					a, 0, cache.other(), index,
					cache.cachedPointsA[index], cache.cachedPointsB[index],
					cache.cachedTypes[index], contact);
		}
		else { // single vertex against the cached edge
			newContact = CollisionSolver.buildEdgeContact(
					a, 0, cache.other(), index,
					cache.cachedPointsA[index], cache.cachedPointsB[index],
					cache.cachedTypes[index], contact);
		}
		// The cache is written only when the builder returned a different object: a new or pooled
		// contact, a direct point-to-point contact, or null after a contact had been found.
		if (newContact != contact) {
			cache.store(newContact);
		}
		if (newContact == null && contact != null) {
			contact.ignored = false;
		}
		return newContact;
	}

	/**
	 * Same as collideCached, but part i of a is tested and j selects the cached edge.
	 */
	protected static Contact collideCachedAt(Actor a, int i, ContactCache cache, int j) {
		Contact contact = cache.lookup(a, i, j);
		if (contact != null && contact.ignored) return null;
		Contact newContact;
		boolean chainA = false;
		if (a.shape instanceof CompositeShape) {
			CompositeShape shape = (CompositeShape) a.shape;
			chainA = shape.parts[i].vertices.length > 1;
		}
		else {
			chainA = a.shape.vertices.length > 1;
		}
		if (chainA) { // polygon against the cached edge
			newContact = CollisionSolver.buildVertexContact(
					a, i, cache.other(), j,
					cache.cachedPointsA[j], cache.cachedPointsB[j],
					cache.cachedTypes[j], contact);
		}
		else { // single vertex against the cached edge
			newContact = CollisionSolver.buildEdgeContact(
					a, i, cache.other(), j,
					cache.cachedPointsA[j], cache.cachedPointsB[j],
					cache.cachedTypes[j], contact);
		}
		if (newContact != contact) {
			cache.store(newContact);
		}
		if (newContact == null && contact != null) {
			contact.ignored = false;
		}
		return newContact;
	}
	
	// Tests whether (x1, y1) lies within the span of the cached edge and
	// (x2, y2) lies on its other side; returns the edge normal scaled by
	// the distance of (x1, y1), or null.
	protected static Vector2 computeSeparatingAxis(ContactCache cache, int index, int x1, int y1, int x2, int y2) {
		// The edge's end points come from the cache, and its unit normal is left in the shared
		// axis.
		edgePair[0] = cache.cachedPointsA[index];
		edgePair[1] = cache.cachedPointsB[index];
		axis.set(edgePair[1]);
		axis.subtract(edgePair[0]);
		axis.normalize();
		axis.perpendicular();
		vectorB.set(x1, y1);
		vectorC.set(x2, y2);
		bestValue = Integer.MIN_VALUE;
		// Cross products with the normal give each point's coordinate along the edge; opposite
		// signs of side0 and side1 mean (x1, y1) lies strictly between the end points, e.g. end
		// points at 0 and 100 and the point at 40 give -40 and 60.
		long aCross0 = (((long) axis.x * edgePair[0].y) - ((long) axis.y * edgePair[0].x)) >> S;
		long aCross1 = (((long) axis.x * edgePair[1].y) - ((long) axis.y * edgePair[1].x)) >> S;
		long bCross = (((long) axis.x * vectorB.y) - ((long) axis.y * vectorB.x)) >> S;
		long side0 = (aCross0 - bCross);
		long side1 = (aCross1 - bCross);
		if ((side0 > 0 && side1 < 0) || (side0 < 0 && side1 > 0)) {
			// Dot products with the normal, taken relative to the first end point, give each
			// point's signed distance from the edge's line.
			long firstDot = (((long) axis.x * edgePair[0].x) + ((long) axis.y * edgePair[0].y)) >> S;
			long secondDot = (((long) axis.x * vectorB.x) + ((long) axis.y * vectorB.y)) >> S;
			long thirdDot = (((long) axis.x * vectorC.x) + ((long) axis.y * vectorC.y)) >> S;
			secondDot -= firstDot;
			thirdDot -= firstDot;
			// The points must lie on opposite sides, with the second at least MIN_DISTANCE beyond
			// the line: secondDot 10 with thirdDot -40 passes, thirdDot -20 does not.
			if (secondDot > 0 && thirdDot < -MIN_DISTANCE || (secondDot < 0 && thirdDot > MIN_DISTANCE)) {
				// The result is the shared axis field, so a caller must copy it before calling
				// here again.
				axis.scale(secondDot);
				return axis;
			}
		}
		return null;
	}
	
	/**
	 * Returns a push-out vector for the point (px, py) inside the actor's shape, or null when it
	 * lies outside.
	 */
	protected static Vector2 computeClosestPoint(Actor actor, int px, int py) {
		if (actor.shape.vertices.length > 1) { // polygon shape
			Actor a = actor;
			Actor b = actor;
			Vector2[] vertices = a.getVertices();
			Vector2[] edges = a.getNormals();
			sweepPointsA = a.sweepPoints;
			// The query point uses the default sweep points and radius 0.
			sweepPointsB = defaultPoints;
			vectorB.set(px, py);
			bestValue = Integer.MIN_VALUE;
			for (int i=0; i<edges.length; i++) { // test axes calculated from edges
				long dot = computeSeparationAlongEdge(vertices, 0, vertices.length, vectorB, 0, 0, edges[i]);
				// Any negative result, including the separated marker Integer.MIN_VALUE, means a
				// gap along this axis, so the point is outside.
				if (dot < 0) return null;
				// Keeps the edge with the least penetration, the shortest way out of the shape.
				if (dot < bestValue || bestValue == Integer.MIN_VALUE) {
					bestPoint.set(edges[i]);
					bestValue = (int) dot;
				}				
			}
			vectorC.set(b.getAxis(b.shape.axisIndex));
			vectorA.assignDifference(vectorB, vectorC);
			// The normal is flipped when it points along the offset from the shape's axis point to
			// the query point, so the scaled result in the shared bestPoint points inward.
			if ((((long) bestPoint.x * vectorA.x) + ((long) bestPoint.y * vectorA.y)) >> S > 0) {
				bestPoint.scale(-1);
			}
			bestPoint.scale((long) bestValue);
			return bestPoint;
		}
		else { // single vertex shape, a point inside a circle
			Actor b = actor;
			// For a single vertex the offset from the query point to the position is compared with
			// the radius; a point exactly at the position gives no direction and is rejected, and
			// the unnormalized offset in scratchPoint is returned.
			scratchPoint.x = b.position.x;
			scratchPoint.y = b.position.y;
			scratchPoint.x -= px;
			scratchPoint.y -= py;
			int length = scratchPoint.length();
			int delta = length - b.shape.radius;
			if (delta > 0 || length == 0) {
				return null;
			}
			return scratchPoint;
		}
	}

	/**
	 * Two single-vertex shapes, touching when the gap between their rims does not exceed how far
	 * their sweeps close along the line between them.
	 */
	private static Contact buildSimpleContact(Actor a, int ai, Actor b, int bi, Contact contact) {
		scratchPoint.x = a.position.x;
		scratchPoint.y = a.position.y;
		scratchPoint.subtract(b.position);
		Polygon aShape, bShape;
		// For a composite shape the part's first vertex index selects that part's sweep vector.
		int aPart, bPart;
		if (a.shape instanceof CompositeShape) {
			aShape = ((CompositeShape)a.shape).parts[ai];
			aPart = ((CompositeShape)a.shape).vertexStarts[ai];
		}
		else {
			aShape = a.shape;
			aPart = 0;
		}
		if (b.shape instanceof CompositeShape) {
			bShape = ((CompositeShape)b.shape).parts[bi];
			bPart = ((CompositeShape)b.shape).vertexStarts[bi];
		}
		else {
			bShape = b.shape;
			bPart = 0;
		}
		// Each sweep is projected on the unnormalized offset from b to a; shifting up by S and
		// dividing by the distance turns the difference into a closing amount, and only a positive
		// one counts.
		long aDot = (((long)a.sweepPoints[aPart].x * scratchPoint.x) + ((long)a.sweepPoints[aPart].y * scratchPoint.y)) >> S;
		long bDot = (((long)b.sweepPoints[bPart].x * scratchPoint.x) + ((long)b.sweepPoints[bPart].y * scratchPoint.y)) >> S;
		int distanceBetween = scratchPoint.length();
		// Coincident positions give no normal and no contact.
		if (distanceBetween == 0) {
			return null;
		}
		long delta = (((-aDot) + bDot) << S) / distanceBetween;
		delta = delta > 0 ? delta : 0;
		// Distance 100 with radii 40 and 50 gives a gap of 10: with no closing sweep 10 > 0
		// returns null, and with a closing amount of 15 a contact is made with depth passed as
		// -10.
		int depth = distanceBetween - aShape.radius - bShape.radius;
		if (depth > delta) {
			return null;
		}
		// The offset becomes the normal from b to a, and the contact point is placed on a's rim
		// facing b.
		scratchPoint.divide(distanceBetween);
		vectorB.set(a.position);
		vectorB.addScaled(scratchPoint, -aShape.radius);
		Contact newContact = obtainContact(contact, scratchPoint, a, ai, b, bi);
		newContact.addFirstPoint(vectorB, -depth, true);
		return newContact;
	}
	
	/**
	 * Polygon part a against round part b.
	 */
	private static Contact buildChainContact(Actor a, int ai, Actor b, int bi, Contact contact) {
		Vector2[] vertices = a.getVertices();
		Vector2[] edges = a.getNormals();
		sweepPointsA = a.sweepPoints;
		sweepPointsB = b.sweepPoints;
		Polygon aShape, bShape;
		int aPart, aPartEnd, bPart;
		int aStart = 0, aEnd = 0;
		if (a.shape instanceof CompositeShape) {
			CompositeShape shape = (CompositeShape) a.shape;
			aShape = shape.parts[ai];
			aPart = shape.vertexStarts[ai];
			// vertexStarts and edgeStarts hold where each part begins, so part ai ends at the next
			// part's start; index ai + 1 must exist.
			aPartEnd = shape.vertexStarts[ai + 1];
			aStart = shape.edgeStarts[ai];
			aEnd = shape.edgeStarts[ai + 1];
		}
		else {
			aShape = a.shape;
			aPart = 0;
			aPartEnd = aShape.vertices.length;
			aStart = 0;
			aEnd = edges.length;
		}
		if (b.shape instanceof CompositeShape) {
			CompositeShape shape = (CompositeShape) b.shape;
			bShape = shape.parts[bi];
			bPart = shape.vertexStarts[bi];
		}
		else {
			bShape = b.shape;
			bPart = 0;
		}
		bestValue = Integer.MIN_VALUE;
		// Test each of the edges for a's shape
		for (int i=aStart; i<aEnd; i++) {
			// A single separating edge axis is enough to rule out contact.
			long dot = computeSeparationAlongEdge(vertices, aPart, aPartEnd, b.position, bShape.radius, bPart, edges[i]);
			if (dot == Integer.MIN_VALUE) {
				return null;
			}
			if (dot < bestValue || bestValue == Integer.MIN_VALUE) {
				bestPoint.set(edges[i]);
				bestValue = (int) dot;
			}
		}
		// Test the axis between b and the closest vertex of a within the margins
		int shortestDistance = b.shape.margin + a.shape.margin;
		// Only a vertex nearer to b's centre than the sum of both margins is tried, the nearest
		// such vertex giving one extra axis.
		boolean useClosest = false;
		for (int i=aPart; i<aPartEnd; i++) {
			scratchPoint.assignDifference(vertices[i], b.position);
			int distance = scratchPoint.length();
			if (distance < shortestDistance) {
				shortestDistance = distance;
				fallbackPoint.set(scratchPoint);
				useClosest = true;
			}
		}
		if (useClosest) {
			fallbackPoint.normalize();
			long dot = computeSeparationAlongEdge(vertices, aPart, aPartEnd, b.position, bShape.radius, bPart, fallbackPoint);
			if (dot == Integer.MIN_VALUE) {
				return null;
			}
			if (dot < bestValue + PRECISION || bestValue == Integer.MIN_VALUE) {
				bestPoint.set(fallbackPoint);
				bestValue = (int) dot;
			}
		}
		// Orient the separating axis to point from b towards a
		vectorB.set(a.getAxis(aShape.axisIndex));
		vectorC.set(b.getAxis(bShape.axisIndex));
		vectorA.assignDifference(vectorC, vectorB);
		// vectorA runs from a's axis point to b's; a normal with a positive component along it is
		// flipped to point from b towards a.
		if ((((long) bestPoint.x * vectorA.x) + ((long) bestPoint.y * vectorA.y)) >> S > 0) {
			bestPoint.scale(-1);
		}
		contactPoint.x = bestPoint.x;
		contactPoint.y = bestPoint.y;
		Contact newContact = obtainContact(contact, contactPoint, a, ai, b, bi);
		// get edge for a's shape that's most opposite bestPoint
		int pA = selectClosestPair(vertices, aPart, aPartEnd, bestPoint, candidatesA, deltasA);
		return finishSingleContact(newContact, b, bShape, bestPoint, pA);
	}
	
	private static Contact buildDualChainContact(Actor a, int ai, Actor b, int bi, Contact contact) {
		Vector2[] vertsA = a.getVertices();
		Vector2[] vertsB = b.getVertices();
		Vector2[] edgesA = a.getNormals();
		Vector2[] edgesB = b.getNormals();
		sweepPointsA = a.sweepPoints;
		sweepPointsB = b.sweepPoints;
		Polygon shapeA, shapeB;
		int aPart, aPartEnd, bPart, bPartEnd;
		int aStart = 0, aEnd = 0, bStart = 0, bEnd = 0;
		if (a.shape instanceof CompositeShape) {
			CompositeShape shape = (CompositeShape) a.shape;
			shapeA = shape.parts[ai];
			aPart = shape.vertexStarts[ai];
			aPartEnd = shape.vertexStarts[ai + 1];
			aStart = shape.edgeStarts[ai];
			aEnd = shape.edgeStarts[ai + 1];
		}
		else {
			shapeA = a.shape;
			aPart = 0;
			aPartEnd = shapeA.vertices.length;
			aStart = 0;
			aEnd = edgesA.length;
		}
		if (b.shape instanceof CompositeShape) {
			CompositeShape shape = (CompositeShape) b.shape;
			shapeB = shape.parts[bi];
			bPart = shape.vertexStarts[bi];
			bPartEnd = shape.vertexStarts[bi + 1];
			bStart = shape.edgeStarts[bi];
			bEnd = shape.edgeStarts[bi + 1];
		}
		else {
			shapeB = b.shape;
			bPart = 0;
			bPartEnd = shapeB.vertices.length;
			bStart = 0;
			bEnd = edgesB.length;
		}
		bestValue = Integer.MIN_VALUE;
		long bestOverlap = 0l;
		// relativeOffset feeds the cross product used to rank shallow edges.
		relativeOffset.assignDifference(a.offset, b.offset);
		// Test each of the edges for a's shape
		for (int i=aStart; i<aEnd; i++) {
			long dot = computeSeparation(
					vertsA, aPart, aPartEnd, 
					vertsB, bPart, bPartEnd, 
					edgesA[i]);
			if (dot == Integer.MIN_VALUE) {
				return null;
			}
			// Among shallow edges the larger cross product wins even over a shallower edge: with
			// the first edge at depth 100 and cross product 50, a later edge at 200 with 80
			// replaces it through the else branch.
			if (dot < bestValue || bestValue == Integer.MIN_VALUE) {
				// for shallow separations, prefer the edge with the largest
				// cross product against the offset between the actors
				if (dot < DEPTH_THRESHOLD) {
					long overlap = Math.abs(
							(((long) edgesA[i].x * relativeOffset.y) 
							- ((long) edgesA[i].y * relativeOffset.x)) >> S);
					if (overlap >= bestOverlap) {
						bestPoint.set(edgesA[i]);
						bestValue = (int) dot;
						bestOverlap = overlap;
						// flipped records that the axis came from a's edges; b's loop resets it to
						// false when one of b's edges wins.
						flipped = true;
					}
				}
				else {
					bestPoint.set(edgesA[i]);
					bestValue = (int) dot;
					flipped = true;
				}
			}
			else if (dot < DEPTH_THRESHOLD) {
				long overlap = Math.abs(
						(((long) edgesA[i].x * relativeOffset.y) 
						- ((long) edgesA[i].y * relativeOffset.x)) >> S);
				if (overlap >= bestOverlap) {
					bestPoint.set(edgesA[i]);
					bestValue = (int) dot;
					bestOverlap = overlap;
					flipped = true;
				}
			}
		}
		// Test each of the edges for b's shape
		for (int i=bStart; i<bEnd; i++) {
			// b's loop omits the first-time check, relying on a's loop having set bestValue.
			long dot = computeSeparation(
					vertsA, aPart, aPartEnd,  
					vertsB, bPart, bPartEnd, 
					edgesB[i]);
			if (dot == Integer.MIN_VALUE) {
				return null;
			}
			if (dot < bestValue) {
				if (dot < DEPTH_THRESHOLD) {
					long overlap = Math.abs(
							(((long) edgesB[i].x * relativeOffset.y) 
							- ((long) edgesB[i].y * relativeOffset.x)) >> S);
					if (overlap >= bestOverlap) {
						bestPoint.set(edgesB[i]);
						bestValue = (int) dot;
						bestOverlap = overlap;
						flipped = false;
					}
				}
				else {
					bestPoint.set(edgesB[i]);
					bestValue = (int) dot;
					flipped = false;
				}
			}
			else if (dot < DEPTH_THRESHOLD) {
				long overlap = Math.abs(
						(((long) edgesB[i].x * relativeOffset.y) 
						- ((long) edgesB[i].y * relativeOffset.x)) >> S);
				if (overlap >= bestOverlap) {
					bestPoint.set(edgesB[i]);
					bestValue = (int) dot;
					bestOverlap = overlap;
					flipped = false;
				}
			}
		}
		// Orient the separating axis to point from b towards a
		vectorB.set(a.getAxis(shapeA.axisIndex));
		vectorC.set(b.getAxis(shapeB.axisIndex));
		vectorA.assignDifference(vectorC, vectorB);
		if ((((long) bestPoint.x * vectorA.x) + ((long) bestPoint.y * vectorA.y)) >> S > 0) {
			bestPoint.scale(-1);
		}
		// get edge for a's shape that's most opposite bestPoint
		int pA = selectClosestPair(vertsA, aPart, aPartEnd, bestPoint, candidatesA, deltasA);
		// get edge for b's shape that's most opposite bestPoint
		bestPoint.scale(-1);
		// After negation the same ranking finds b's vertices nearest a.
		int pB = selectClosestPair(vertsB, bPart, bPartEnd, bestPoint, candidatesB, deltasB);
		// a single point on each side makes a point-to-point contact
		if (pA == 1 && pB == 1) {
			// This contact is allocated directly, not reused from the found contact or the pool.
			return new Contact(candidatesA[0], candidatesB[0], a, b);
		}
		contactPoint.x = bestPoint.x;
		contactPoint.y = bestPoint.y;
		// contactPoint points from b towards a while bestPoint now points from a towards b;
		// clipLimit casts rays from a's points along the first and from b's points along the
		// second.
		contactPoint.scale(-1);
		Contact newContact = obtainContact(contact, contactPoint, a, ai, b, bi);
		return finishContact(newContact, bestPoint, 
				pA, pB, 
				vertsA, aPart, aPartEnd, 
				vertsB, bPart, bPartEnd);
	}
		
	/**
	 * Round part a against the cached edge v1 to v2 owned by b.
	 */
	private static Contact buildEdgeContact(Actor a, int ai, Actor b, int bi, Vector2 v1, Vector2 v2, short type, Contact contact) {
		edgePair[0] = v1;
		edgePair[1] = v2;
		CollisionSolver.axis.set(v2);
		CollisionSolver.axis.subtract(v1);
		CollisionSolver.axis.normalize();
		CollisionSolver.axis.perpendicular();
		// The edge has no sweep, so the default points serve the first set, while a's sweep at its
		// part's first vertex serves the second.
		sweepPointsA = defaultPoints;
		sweepPointsB = a.sweepPoints;
		// Make sure axis points to A
		if ((type == 0 && !a.position.sameSide(v1, v2)) || type == 1) {
			CollisionSolver.axis.scale(-1);
		}
		Polygon aShape;
		int aStart;
		if (a.shape instanceof CompositeShape) {
			CompositeShape shape = (CompositeShape) a.shape;
			aShape = shape.parts[ai];
			aStart = shape.vertexStarts[ai];
		}
		else {
			aShape = a.shape;
			aStart = 0;
		}
		// Test the edge's normal against a
		bestValue = Integer.MIN_VALUE;
		// Only v1 is projected, since both end points have the same projection on the edge's own
		// normal.
		long dot = computeSeparationAlongEdge(edgePair, 0, 1, a.position, aShape.radius, aStart, CollisionSolver.axis);
		if (dot == Integer.MIN_VALUE) {
			return null;
		}
		bestPoint.set(CollisionSolver.axis);
		bestValue = (int) dot;
		// Test the axis between a and the closest end point of the edge
		int shortestDistance = CollisionSolver.axis.length() + aShape.margin;
		boolean useClosest = false;
		for (int i=0; i<edgePair.length; i++) {
			scratchPoint.assignDifference(edgePair[i], a.position);
			int distance = scratchPoint.length();
			if (distance < shortestDistance) {
				shortestDistance = distance;
				fallbackPoint.set(scratchPoint);
				useClosest = true;
			}
		}
		if (useClosest) {
			fallbackPoint.normalize();
			// The end-point axis projects both end points, unlike the normal test above.
			dot = computeSeparationAlongEdge(edgePair, 0, 2, a.position, aShape.radius, aStart, fallbackPoint);
			if (dot == Integer.MIN_VALUE) {
				return null;
			}
			if (dot < bestValue + PRECISION || bestValue == Integer.MIN_VALUE) {
				bestPoint.set(fallbackPoint);
				bestValue = (int) dot;
			}
		}
		contactPoint.x = bestPoint.x;
		contactPoint.y = bestPoint.y;
		// The edge's owner b is passed first and the round a second, so the contact's actor order
		// is the reverse of the arguments.
		Contact newContact = obtainContact(contact, contactPoint, b, bi, a, ai);
		// get the edge's end points that are most opposite bestPoint
		int pA = selectClosestPair(edgePair, 0, 2, bestPoint, candidatesA, deltasA);
		return finishSingleContact(newContact, a, aShape, bestPoint, pA);
	}

	/**
	 * Polygon part a against the cached edge v1 to v2 owned by b.
	 */
	private static Contact buildVertexContact(Actor a, int ai, Actor b, int bi, Vector2 v1, Vector2 v2, short type, Contact contact) {
		Vector2[] vertices = a.getVertices();
		edgePair[0] = v1;
		edgePair[1] = v2;
		Vector2[] edges = a.getNormals();
		CollisionSolver.axis.set(v2);
		CollisionSolver.axis.subtract(v1);
		CollisionSolver.axis.normalize();
		CollisionSolver.axis.perpendicular();
		sweepPointsA = a.sweepPoints;
		sweepPointsB = defaultPoints;
		// Make sure axis points to B
		if ((type == 0 && !a.position.sameSide(v1, v2)) || type == 2) {
			CollisionSolver.axis.scale(-1);
		}
		Polygon aShape;
		int aPart, aPartEnd;
		int aStart = 0, aEnd = 0;
		if (a.shape instanceof CompositeShape) {
			CompositeShape shape = (CompositeShape) a.shape;
			aShape = shape.parts[ai];
			aPart = shape.vertexStarts[ai];
			aPartEnd = shape.vertexStarts[ai + 1];
			aStart = shape.edgeStarts[ai];
			aEnd = shape.edgeStarts[ai + 1];
		}
		else {
			aShape = a.shape;
			aPart = 0;
			aPartEnd = aShape.vertices.length;
			aStart = 0;
			aEnd = edges.length;
		}
		bestValue = Integer.MIN_VALUE;
		// Test edges contained in a's shape
		for (int i=aStart; i<aEnd; i++) {
			// a's edge axes project both end points, and flipped marks that one of them won.
			long dot = computeSeparation(vertices, aPart, aPartEnd, edgePair, 0, 2, edges[i]);
			if (dot == Integer.MIN_VALUE) {
				return null;
			}
			if (dot < bestValue || bestValue == Integer.MIN_VALUE) {
				bestPoint.set(edges[i]);
				bestValue = (int) dot;
				flipped = true;
			}
		}
		// Test the normal of the edge from v1 to v2
		long dot = computeSeparation(vertices, aPart, aPartEnd, edgePair, 0, 1, CollisionSolver.axis);
		// The edge's own normal projects only v1; it wins only when strictly shallower, then
		// clearing flipped.
		if (dot == Integer.MIN_VALUE) {
			return null;
		}
		if (dot < bestValue) {
			bestPoint.set(CollisionSolver.axis);
			bestValue = (int) dot;
			flipped = false;
		}
		switch (type) {
			case 0:	
				// orient bestPoint from the edge's midpoint towards a
				vectorB.set(v1);
				vectorB.x += v2.x;
				vectorB.y += v2.y;
				vectorB.shift(2);
				vectorC.set(a.getAxis(aShape.axisIndex));
				vectorA.assignDifference(vectorB, vectorC);
				// bestPoint is flipped when it has a positive component along the vector from a's
				// axis point to vectorB, leaving it pointing from vectorB towards a's axis point.
				if ((((long) bestPoint.x * vectorA.x) + ((long) bestPoint.y * vectorA.y)) >> S > 0) {
					bestPoint.scale(-1);
				}
				break;
			// Here the axis was oriented by type, so bestPoint is made to agree with it; a zero
			// component also flips.
			case 1:
			case 2:
				// keep bestPoint on the same side as the edge's normal
				if ((((long) bestPoint.x * CollisionSolver.axis.x) + ((long) bestPoint.y * CollisionSolver.axis.y)) >> S <= 0) {
					bestPoint.scale(-1);
				}
				break;
		}
		// get edges for a's shape that are most opposite bestPoint
		int pA = selectClosestPair(vertices, aPart, aPartEnd, bestPoint, candidatesA, deltasA);
		bestPoint.scale(-1);
		// get the edge's end points that are most opposite the flipped bestPoint
		int pB = selectClosestPair(edgePair, 0, 2, bestPoint, candidatesB, deltasB);
		// a single point on each side makes a point-to-point contact
		if (pA == 1 && pB == 1) {
			// Built directly, bypassing the reused contact and the pool.
			return new Contact(candidatesA[0], candidatesB[0], a, b);
		}
		contactPoint.x = bestPoint.x;
		contactPoint.y = bestPoint.y;
		contactPoint.scale(-1);
		Contact newContact = obtainContact(contact, contactPoint, a, ai, b, bi);
		// a's candidates are clipped against the edge's two points, b's against a's vertices.
		return finishContact(newContact, bestPoint, 
				pA, pB, 
				vertices, aPart, aPartEnd, 
				edgePair, 0, 2);
	}
	
	/**
	 * Turns the chosen pairs into one or two contact points with depths, the boolean marking
	 * whether a point belongs to the first set. One vertex facing two on the other side gives a
	 * single point at that vertex with depth bestValue.
	 */
	private static Contact finishContact(Contact newContact, Vector2 normal,
		int pA, int pB, 
		Vector2[] aVerts, int aStart, int aEnd,
		Vector2[] bVerts, int bStart, int bEnd) {
		if (pA == 1 && pB == 2) {
			newContact.addFirstPoint(candidatesA[0], bestValue, true);
		}
		else if (pA == 2 && pB == 1) {
			newContact.addFirstPoint(candidatesB[0], bestValue, false);
		}
		else if (pA == 2 && pB == 2) {
			// project both candidate pairs onto the tangent of the normal
			long p0 = (((long)candidatesA[0].x * normal.y) 
					- ((long)candidatesA[0].y * normal.x)) >> S;
			long p1 = (((long)candidatesA[1].x * normal.y) 
					- ((long)candidatesA[1].y * normal.x)) >> S;
			// p0p ends as the index of a's candidate with the smaller tangent coordinate, so 1 -
			// p0p is the larger; p0u does the same for b.
			int p0p = 0;
			long aMin = p0, aMax = p0;
			if (aMin > p1) { aMin = p1; p0p = 1; } else if (aMax < p1) aMax = p1;
			p0 = (((long)candidatesB[0].x * normal.y) 
					- ((long)candidatesB[0].y * normal.x)) >> S;
			p1 = (((long)candidatesB[1].x * normal.y) 
					- ((long)candidatesB[1].y * normal.x)) >> S;
			int p0u = 0;
			long bMin = p0, bMax = p0;
			if (bMin > p1) { bMin = p1; p0u = 1; } else if (bMax < p1) bMax = p1;
			// pick the inner point at each end of the overlapping range
			if (aMax < bMax) {
				// The inner point at each end is kept: a spanning 0 to 50 and b 10 to 80 keeps a's
				// point at 50 and b's at 10. Each depth is clipLimit's value minus that vertex's
				// delta.
				int limit = clipLimit(candidatesA[1 - p0p], true, bVerts, bStart, bEnd);
				newContact.addFirstPoint(candidatesA[1 - p0p], 
					limit - deltasA[1 - p0p], true);
			}
			else {
				int limit = clipLimit(candidatesB[1 - p0u], false, aVerts, aStart, aEnd);
				newContact.addFirstPoint(candidatesB[1 - p0u], 
						limit - deltasB[1 - p0u], false);
			}
			if (aMin < bMin) {				
				int limit = clipLimit(candidatesB[p0u], false, aVerts, aStart, aEnd);
				newContact.addSecondPointAt(candidatesB[p0u], 
						limit - deltasB[p0u], false);
			}
			else {
				int limit = clipLimit(candidatesA[p0p], true, bVerts, bStart, bEnd);
				newContact.addSecondPointAt(candidatesA[p0p], 
						limit - deltasA[p0p], true);
			}
		}
		else {
			// Any other pairing yields null; the callers handle one point per side before calling
			// here.
			return null;
		}
		return newContact;
	}
	
	/**
	 * Depth for one candidate point. When flipped equals self, a ray of length bestValue * 1000 is
	 * cast from v along the normal and crossed with the other set's edges, each vertex paired with
	 * the previous one as a closed loop. The nearest crossing distance is returned, negated when
	 * the crossing lies behind v along the normal, and 0 when nothing is crossed. Otherwise
	 * bestValue is returned unchanged. vectorB, vectorC and vectorD are overwritten.
	 */
	private final static int clipLimit(Vector2 v, boolean self, Vector2[] clipEdges, int cStart, int cEnd) {
		if (flipped == self) {
			// cast a ray from v along the normal and find the nearest
			// crossing with the edges of the other shape
			Vector2 point1 = vectorB;
			point1.set(v);
			Vector2 bestNormal = self ? contactPoint : bestPoint;
			point1.addScaled(bestNormal, bestValue * 1000);
			Vector2 intersection = vectorC;
			Vector2 vectorBtoD = vectorD;
			int shortestDistance = -1;
			int sign = 0;
			for (int i=cStart, j=cEnd-1; i<cEnd; j = i++) {
				if (Vector2.intersects(clipEdges[i], clipEdges[j], v, point1, intersection)) {
					vectorBtoD.set(v);
					vectorBtoD.subtract(intersection);
					int distance = vectorBtoD.length();
					if (shortestDistance == -1 || shortestDistance > distance) {
						shortestDistance = distance;
						sign = distance;
						if ((((long)bestNormal.x * vectorBtoD.x) 
								+ ((long)bestNormal.y * vectorBtoD.y)) >> S > 0) {
							sign = -sign;
						}
					}
				}
			}
			return shortestDistance == -1 ? 0 : sign;
		}
		return bestValue;
	}
	
	/**
	 * One nearest vertex of the polygon gives a point at that vertex; two mean an edge faces the
	 * round shape, so the point goes on b's rim, one radius along the original normal from its
	 * position. edge is negated in place, leaving the shared bestPoint reversed.
	 */
	private static Contact finishSingleContact(Contact newContact, 
		Actor b, Polygon bShape, Vector2 edge, int pB) {
		if (pB == 1) {
			newContact.addFirstPoint(candidatesA[0], bestValue, true);
		}
		else if (pB == 2) {
			edge.scale(-1);
			vectorB.set(b.position);
			vectorB.addScaled(edge, -bShape.radius);
			newContact.addFirstPoint(vectorB, bestValue, false);
		}
		else {
			return null;
		}
		return newContact;
	}

	private static long computeSeparation(
		Vector2[] verticesA, int aStart, int aEnd, 
		Vector2[] pointsB, int bStart, int bEnd, 
		Vector2 vector) {
		// Projects both point sets on vector, tracking each range and the sweep projection of the
		// vertex that last set the minimum (kept if negative) or maximum (kept if positive).
		long aMin = 0, aMax = 0;
		long aMinMax = 0;
		long aMaxMin = 0;
		aMax = aMin = (((long)verticesA[aStart].x * vector.x) 
				+ ((long)verticesA[aStart].y * vector.y)) >> S;
		// The loop starts at aStart again so the first vertex can record its sweep; sweepPointsA
		// is read at the same indices, so it must run parallel to verticesA.
		for (int i=aStart; i<aEnd; i++) {
			long dot = (((long)verticesA[i].x * vector.x) 
					+ ((long)verticesA[i].y * vector.y)) >> S;
			long pointDot = (((long)sweepPointsA[i].x * vector.x) 
					+ ((long)sweepPointsA[i].y * vector.y)) >> S;
			if (dot <= aMin) {
				aMin = dot;
				if (pointDot < 0)
					aMinMax = pointDot;
			}
			else if (dot >= aMax) {
				aMax = dot;
				if (pointDot > 0)
					aMaxMin = pointDot;
			}
		}
		long bMin = 0, bMax = 0;
		long bMinMax = 0;
		long bMaxMin = 0;
		bMax = bMin = (((long)pointsB[bStart].x * vector.x) 
				+ ((long)pointsB[bStart].y * vector.y)) >> S;
		for (int i=bStart; i<bEnd; i++) {
			long dot = (((long)pointsB[i].x * vector.x) 
					+ ((long)pointsB[i].y * vector.y)) >> S;
			long pointDot = (((long)sweepPointsB[i].x * vector.x) 
					+ ((long)sweepPointsB[i].y * vector.y)) >> S;
			if (dot <= bMin) {
				bMin = dot;
				if (pointDot < 0)
					bMinMax = pointDot;
			}
			else if (dot >= bMax) {
				bMax = dot;
				if (pointDot > 0)
					bMaxMin = pointDot;
			}
		}
		// The larger sweep reach into each gap widens the allowance. A gap beyond it returns
		// Integer.MIN_VALUE; otherwise the negated larger gap is returned, positive for overlap. a
		// on 3 to 20 and b on 0 to 5 give d0 -2, d1 -20 and depth 2; a on 10 to 20 is separated
		// unless a's minimum sweep reaches down at least 5, which returns -5.
		long aMinMaxS = Math.min(aMinMax, -bMaxMin);
		long bMinMaxS = Math.min(bMinMax, -aMaxMin);
		long d0 = aMin - bMax;
		long d1 = bMin - aMax;
		if (d0 > -aMinMaxS || d1 > -bMinMaxS) {
			return Integer.MIN_VALUE;
		}
		return d0 > d1 ? -d0 : -d1;
	}
	
	private static long computeSeparationAlongEdge(
		Vector2[] verticesA, int aStart, int aEnd, 
		Vector2 pointB, int radius, int sweepIndex,
		Vector2 vector) {
		long aMin = 0, aMax = 0;
		long aMinMax = 0;
		long aMaxMin = 0;
		aMax = aMin = (((long)verticesA[aStart].x * vector.x) 
				+ ((long)verticesA[aStart].y * vector.y)) >> S;
		for (int i=aStart; i<aEnd; i++) {
			long dot = (((long)verticesA[i].x * vector.x) 
					+ ((long)verticesA[i].y * vector.y)) >> S;
			long pointDot = (((long)sweepPointsA[i].x * vector.x) 
					+ ((long)sweepPointsA[i].y * vector.y)) >> S;
			if (dot <= aMin) {
				aMin = dot;
				if (pointDot < 0)
					aMinMax = pointDot;
			}
			else if (dot >= aMax) {
				aMax = dot;
				if (pointDot > 0)
					aMaxMin = pointDot;
			}
		}
		long bMin = 0, bMax = 0;
		long bMinMax = 0;
		long bMaxMin = 0;
		bMin = (((long)pointB.x * vector.x) 
				+ ((long)pointB.y * vector.y)) >> S;
		// The round set projects to its centre plus and minus the radius, and its single sweep at
		// sweepIndex counts towards the lower or upper side by its sign.
		bMax = bMin + radius;
		bMin -= radius;
		long pointDot = (((long)sweepPointsB[sweepIndex].x * vector.x) 
				+ ((long)sweepPointsB[sweepIndex].y * vector.y)) >> S;
		if (pointDot < 0)
			bMinMax = pointDot;
		else
			bMaxMin = pointDot;
		long aMinMaxS = Math.min(aMinMax, -bMaxMin);
		long bMinMaxS = Math.min(bMinMax, -aMaxMin);
		long d0 = aMin - bMax;
		long d1 = bMin - aMax;
		if (d0 > -aMinMaxS || d1 > -bMinMaxS) {
			return Integer.MIN_VALUE;
		}
		return d0 > d1 ? -d0 : -d1;
	}
			
	private static int selectClosestPair(Vector2[] vertices, int start, int end, 
		Vector2 normal, Vector2[] result, int[] deltas) {
		// Finds the two points with the smallest projection on normal, reading at least two points
		// from start.
		long p0 = (((long)vertices[start].x * normal.x) 
				+ ((long)vertices[start].y * normal.y)) >> S;
		long p1 = (((long)vertices[start + 1].x * normal.x)
				+ ((long)vertices[start + 1].y * normal.y)) >> S;
		int p0p = start, p1p = start + 1;
		if (p0 > p1) {
			int p = p0p; p0p = p1p; p1p = p;
			long v = p0; p0 = p1; p1 = v;
		}			
		for (int i=start + 2; i<end; i++) {
			long p = (((long)vertices[i].x * normal.x) 
					+ ((long)vertices[i].y * normal.y)) >> S;
			if (p < p0) {
				p1p = p0p;
				p1 = p0;
				p0p = i;
				p0 = p;
			}
			else if (p < p1) {
				p1p = i;
				p1 = p;
			}
		}
		// The second point joins only when within max(16384, bestValue) of the lowest: lowest 100
		// and next 5000 with bestValue 300 give two points and delta 4900, while a next of 20000
		// gives one.
		deltas[0] = 0;
		result[0] = vertices[p0p];
		if (p1 < ((int) p0) + Math.max(16384, bestValue)) {
			deltas[1] = (int) (p1 - p0);
			result[1] = vertices[p1p];
			return 2;
		}
		return 1;
	}

	private static Contact obtainContact(Contact contact, Vector2 value,
		Actor a, int ai,
		Actor b, int bi) {
		// Reuses the given contact after reset, else pops the last ContactPool entry and clears
		// its slot, else allocates; each path initialises with the normal and the actor and part
		// pairs in the order given.
		if (contact == null) {
			if (ContactPool.count > 0) {
				contact = ContactPool.pool[--ContactPool.count];
				ContactPool.pool[ContactPool.count] = null;
				contact.prepare();
				contact.init(value, a, ai, b, bi);
			}
			else {
				contact = new Contact(value, a, ai, b, bi);
			}
		}
		else {
			contact.reset();
			contact.init(value, a, ai, b, bi);
		}
		return contact;
	}
	
}
