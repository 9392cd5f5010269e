# laser: quad TEXTURE ADD START END X0 Y0 X1 Y1 S0 S1 R0 G0 B0 A0 R1 G1 B1 A1
quad Particles/beam.png 1 0 400 0 0 0 0 0.24 0.8 1 0.2 0.2 1 1 0.2 0.2 0
quad Particles/spark.png 1 0 400 0 0 0.8 0 0.24 0.08 1 0.2 0.2 1 1 0.2 0.2 0
quad Particles/spark.png 1 0 400 0 0 -0.8 0 0.24 0.08 1 0.2 0.2 1 1 0.2 0.2 0
